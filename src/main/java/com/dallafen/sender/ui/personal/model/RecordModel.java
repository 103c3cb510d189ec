/*
 * Gson-filled row; all three fields are strings, so sorting by Addtime or adding up Money1 needs
 * parsing first.
 */
package com.dallafen.sender.ui.personal.model;

/**
 * One income or withdrawal record. Money1 is a signed amount as text: a "-" marks an expense.
 */
public class RecordModel {

    private String Type;
    private String Money1;
    private String Addtime;

    public String getType() {
        return Type;
    }

    public String getMoney1() {
        return Money1;
    }

    public String getAddtime() {
        return Addtime;
    }
}
