/*
 * Carries one request name through EventBus; BaseFragment subscribes to it stickily, so a fragment
 * that registers later still receives the last one posted.
 */
package com.dallafen.sender.net.basemodel;

/**
 * EventBus event. request names what happened (e.g. "data_refresh"); the receivers read only
 * that, so the text msg and the payload data the senders pass are not kept.
 */
public class MsgEvent {

    private String request;

    public MsgEvent(String request, String msg, Object data) {
        this.request = request;
    }

    public String getRequest() {
        return request;
    }
}
