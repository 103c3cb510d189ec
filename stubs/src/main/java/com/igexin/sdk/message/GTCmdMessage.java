// Stand-in for Getui push SDK: GTCmdMessage, the result of a push command (never delivered here).
package com.igexin.sdk.message;

public class GTCmdMessage {

    GTCmdMessage() {
    }
}
