/*
 * Generic envelope that Gson fills from a JSON response; any key absent from the JSON leaves its
 * field null, so callers check msg before reading data.
 */
package com.dallafen.sender.net.basemodel;

/**
 * Response body that carries one object in data. msg equal to "success" marks success, and
 * describe holds the text shown otherwise.
 */
public class BaseDataModel<T> {

    private String msg;
    private String describe;
    private T data;

    public String getMsg() {
        return msg;
    }

    public String getDescribe() {
        return describe;
    }

    public T getData() {
        return data;
    }
}
