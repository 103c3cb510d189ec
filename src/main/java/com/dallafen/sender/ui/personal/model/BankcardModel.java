/*
 * Gson-filled card row in which every field is text and stays null when the server omits it. It
 * declares no serialVersionUID, so Java's computed default id is used for the Intent extra.
 */
package com.dallafen.sender.ui.personal.model;

import java.io.Serializable;

/**
 * One bound bank card. Serializable because the card list returns the picked card to the withdraw
 * screen as an Intent extra. Bank is the bank's name.
 */
public class BankcardModel implements Serializable {

    private String Cardid;
    private String Bank;
    private String Cardno;
    private String Imageurl;

    public String getCardid() {
        return Cardid;
    }

    public String getBank() {
        return Bank;
    }

    public String getCardno() {
        return Cardno;
    }

    public String getImageurl() {
        return Imageurl;
    }
}
