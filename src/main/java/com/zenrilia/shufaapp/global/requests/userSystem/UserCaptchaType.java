/*
 * Maps each captcha purpose to the string that UserCheckCaptchaRequest sends as the type field.
 * Only getRawString goes over the wire, never the constant name, so BIND_PHONE_NUMBER is sent as
 * its raw string.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

public enum UserCaptchaType {
    REGISTER("register"),
    RESET_PWD("reset_pwd"),
    BIND_PHONE_NUMBER("bind_phone_num"),
    CHANGE_PHONE_NUMBER("change_phone_num"),
    DELETE_ACCOUNT("delete_account")//删除账号
    ;

    private String rawString;

    public String getRawString() {
        return rawString;
    }

    UserCaptchaType(String iRawString) {
        rawString = iRawString;
    }
}
