/*
 * Flat Gson target: unlike the generic envelopes, its version fields sit beside msg and describe
 * at the top level. All values are strings. VersionActivity compares AndroidEdition with the
 * installed version and stores Tel under service_tel.
 */
package com.dallafen.sender.ui.personal.model;

/**
 * Response body of the version check, flat with its own msg and describe. AndroidEdition is the
 * latest version name, AndroidEdition1 the minimum one (an older install must update),
 * Androiddownurl the download page and Tel the service phone.
 */
public class VersionModel {

    private String msg;
    private String describe;
    private String AndroidEdition;
    private String AndroidEdition1;
    private String Androiddownurl;
    private String Tel;

    public String getMsg() {
        return msg;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAndroidEdition() {
        return AndroidEdition;
    }

    public String getAndroidEdition1() {
        return AndroidEdition1;
    }

    public String getAndroiddownurl() {
        return Androiddownurl;
    }

    public String getTel() {
        return Tel;
    }
}
