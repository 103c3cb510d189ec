/*
 * Gson-filled row of the bank list, holding the bank's name, its code and an image URL, all as
 * strings.
 */
package com.dallafen.sender.ui.personal.model;

/**
 * One bank offered when adding a card.
 */
public class BankModel {

    private String Bankname;
    private String Bankcode;
    private String Imageurl;

    public String getBankname() {
        return Bankname;
    }

    public String getBankcode() {
        return Bankcode;
    }

    public String getImageurl() {
        return Imageurl;
    }
}
