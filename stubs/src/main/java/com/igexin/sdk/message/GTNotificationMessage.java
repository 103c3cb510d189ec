// Stand-in for Getui push SDK: GTNotificationMessage, a notification message (never delivered here).
package com.igexin.sdk.message;

public class GTNotificationMessage {

    GTNotificationMessage() {
    }
}
