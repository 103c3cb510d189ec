/*
 * Gson target for the courier's account, read both from responses and from the JSON that
 * UserInfoUtils stores. Every value, including the review state in Shstate, is a string, so checks
 * compare it with equals against "0" to "3". Tel is the only field that code can change after
 * parsing.
 */
package com.dallafen.sender.ui.user.model;

/**
 * The logged-in courier, as returned by login, register and the user-info call, and kept as JSON
 * in preferences by UserInfoUtils. Gson maps the server's keys to these field names.
 * Shstate: "0" data not submitted, "1" approved, "2" rejected (Explain holds the reason),
 * "3" under review.
 */
public class UserModel {

    private String id;
    private String Token;
    private String Shstate;
    private String Explain;
    private String Imageurl;
    private String Name;
    private String Tel;

    public String getId() {
        return id;
    }

    public String getToken() {
        return Token;
    }

    public String getShstate() {
        return Shstate;
    }

    public String getExplain() {
        return Explain;
    }

    public String getImageurl() {
        return Imageurl;
    }

    public String getName() {
        return Name;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }
}
