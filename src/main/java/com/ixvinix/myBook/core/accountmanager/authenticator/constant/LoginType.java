/*
 * Maps each sign-in provider to an integer code and a display text, with linear lookups over
 * values() in either direction. A miss gives an empty string from queryText, 0 from queryCode and
 * null from queryType.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.constant;

public enum LoginType {
    TWMSSO(1, "TWMSSO"), FB(2, "FB"), GOOGLE(3, "Google"), ANDROID_IAP(4,"ANDROID_IAP"), APPLE(5,"APPLE"), MOMO(6,"MOMO")  ;
    private int code;
    private String text;


    LoginType(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public static String queryText(int code) {
        for (LoginType i : LoginType.values()) {
            if (i.getCode() == code) {
                return i.getText();
            }
        }
        return "";
    }

    public static int queryCode(String text) {
        for (LoginType i : LoginType.values()) {
            // The text match is case-sensitive, so "Google" returns 3 but "GOOGLE" returns 0. A
            // null argument also returns 0.
            if ((i.text).equals(text)) {
                return i.getCode();
            }
        }
        return 0;
    }
    public static LoginType queryType(int code) {
        for (LoginType i : LoginType.values()) {
            if ((i.code)== code) {
                return i;
            }
        }
        return null;
    }
}
