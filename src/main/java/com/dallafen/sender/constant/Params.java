/*
 * Constants shared across the app: success and error message texts, a countdown timer code,
 * Chinese labels naming what a verification code is for, an action name and fixed values.
 */
package com.dallafen.sender.constant;

public class Params {
    public static final String USER_TYPE="2";
    public static final String SUCCESS_MSG="success";
    public static final String ERROR_MSG="error";
    public static final int TIMER_CODE=999;//倒计时
    public static final String REGISTER_TYPE="注册";
    public static final String PASSWORD_TYPE="密码找回";
    public static final String CHANGE_MOBILE_TYPE="修改手机号验证码";
    public static final String CHANGE_MOBILE_AGAIN_TYPE="确认修改手机号验证码";

    //全局静态变量
    public static final String MAIN_ACTION="action_work";

    public static final String LATE_MONEYS="10";
}
