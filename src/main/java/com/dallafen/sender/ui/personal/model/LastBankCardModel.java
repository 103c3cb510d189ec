/*
 * Gson-filled, with the same card fields as BankcardModel, but not Serializable and with Bankname
 * in place of Bank.
 */
package com.dallafen.sender.ui.personal.model;

/**
 * The card preselected on the withdraw screen. An empty Bankname means no card is bound.
 */
public class LastBankCardModel {

    private String Bankname;
    private String Cardno;
    private String Imageurl;
    private String Cardid;

    public String getBankname() {
        return Bankname;
    }

    public String getCardno() {
        return Cardno;
    }

    public String getImageurl() {
        return Imageurl;
    }

    public String getCardid() {
        return Cardid;
    }
}
