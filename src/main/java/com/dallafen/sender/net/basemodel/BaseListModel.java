/*
 * Generic envelope for list responses, which Gson fills by reflection, so the fields need no
 * setters. Every counter arrives as a string that the caller must parse. Any key the server omits
 * leaves its field null, and data may then be null rather than an empty list.
 */
package com.dallafen.sender.net.basemodel;

import java.util.List;

/**
 * Response body that carries a page of rows in data. pagecount is the total number of rows, not of
 * pages. N1 (today's order count), N2 (today's income) and nowstate (work state, "1" = working)
 * are only sent by the home list; Gson maps them by these exact field names.
 */
public class BaseListModel<T> {

    private String msg;
    private String describe;
    private String pagecount;
    private String N1;
    private String N2;
    private String nowstate;
    private List<T> data;

    public String getMsg() {
        return msg;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPagecount() {
        return pagecount;
    }

    public String getN1() {
        return N1;
    }

    public String getN2() {
        return N2;
    }

    public String getNowstate() {
        return nowstate;
    }

    public List<T> getData() {
        return data;
    }
}
