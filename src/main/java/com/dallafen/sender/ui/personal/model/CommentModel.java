/*
 * Gson-filled pair; Counts arrives as text, so any arithmetic needs it parsed first.
 */
package com.dallafen.sender.ui.personal.model;

/**
 * One rating tag of the courier and how many times it was given.
 */
public class CommentModel {

    private String Name;
    private String Counts;

    public String getName() {
        return Name;
    }

    public String getCounts() {
        return Counts;
    }
}
