/*
 * Carries one decoded push payload: a notify type, an optional order, a title and text. GTService
 * fills it from JSON with Gson.
 */
package com.dallafen.sender.service;

import com.dallafen.sender.ui.home.model.OrderModel;

import java.io.Serializable;

public class PushMessage implements Serializable {
    private String notifyType;
    private OrderModel data;
    private String title;
    private String contents;

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public OrderModel getData() {
        return data;
    }

    public void setData(OrderModel data) {
        this.data = data;
    }

    /**
     * The accessors say content but the field is contents, so Gson reads and writes the JSON key
     * "contents".
     */
    public String getContent() {
        return contents;
    }

    public void setContent(String content) {
        this.contents = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
