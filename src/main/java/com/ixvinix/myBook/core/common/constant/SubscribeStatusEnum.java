/*
 * Subscription states with int codes 0 to 3 and short names. toString returns the name, and two
 * static lookups convert between code and name.
 */
package com.ixvinix.myBook.core.common.constant;

public enum SubscribeStatusEnum {
    UNSUBSCRIBED(0, "unSubscribed"),
    SUBSCRIBED(1, "subscribed"),
    CANCELING(2, "canceling"),
    EXP(3, "exp");

    protected int statusCode;
    protected String statusName;

    private SubscribeStatusEnum(int code, String desc) {
        statusCode = code;
        statusName = desc;
    }

    public String toString() {
        return statusName;
    }

    public int getCode() {
        return statusCode;
    }

    public String getName() {
        return statusName;
    }

    public static String getName(int statusCode) {
        for (SubscribeStatusEnum statusEnum: SubscribeStatusEnum.values()) {
            if (statusEnum.getCode() == statusCode)
                return statusEnum.getName();
        }
        return "";
    }

    /**
     * Returns the code as text, so getCode("canceling") gives "2". An unmatched or null name gives
     * an empty string, as getName(int) does for an unknown code.
     */
    public static String getCode(String statusName) {
        for (SubscribeStatusEnum statusEnum : SubscribeStatusEnum.values()) {
            if (statusEnum.getName().equals(statusName))
                return String.valueOf(statusEnum.getCode());
        }
        return "";
    }
}
