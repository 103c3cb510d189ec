/*
 * Gson-filled; one class serves both the list call and the detail call, so any field that a given
 * response lacks stays null.
 */
package com.dallafen.sender.ui.personal.model;

/**
 * A message or notice. Lists carry Id, Title and Summury (spelled as the server sends it); the
 * detail call carries Contents, an HTML text.
 */
public class WebContentModel {

    private String Id;
    private String Title;
    private String Summury;
    private String Contents;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getSummury() {
        return Summury;
    }

    public String getContents() {
        return Contents;
    }
}
