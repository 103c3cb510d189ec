package com.dallafen.sender.net.basemodel;

/**
 * EventBus event. request names what happened (e.g. "data_refresh"), msg is a readable text and
 * data an optional payload.
 */
public class MsgEvent {

    private String request;
    private String msg;
    private Object data;

    public MsgEvent(String request, String msg, Object data) {
        this.request = request;
        this.msg = msg;
        this.data = data;
    }

    public String getRequest() {
        return request;
    }
}
