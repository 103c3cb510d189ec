/*
 * Holds a reply that carries a status msg, a describe text and optional Count, Count1, Count2 and
 * moneys values. SenderApi uses this one class for every reply that has no data object, so each
 * reply fills only the fields it carries.
 */
package com.dallafen.sender.net.basemodel;

public class NoDataModel {
    /**
     * msg : success
     */

    private String msg;
    private String describe;
    /**
     * Count fields keep capitalised names; a converter that maps JSON by field name only fills
     * them when the key matches this spelling.
     */
    private String Count;
    private String Count1;
    private String Count2;
    private String moneys;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getCount1() {
        return Count1;
    }

    public void setCount1(String count1) {
        Count1 = count1;
    }

    public String getCount2() {
        return Count2;
    }

    public void setCount2(String count2) {
        Count2 = count2;
    }

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }
}
