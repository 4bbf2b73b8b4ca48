/*
 * Lists bookcase kinds, each with a short code and a display name, and looks them up by code. Each
 * constant overrides toString to return its display name, so string conversion shows that name
 * while name() still gives the constant identifier.
 */
package com.ixvinix.myBook.core.common.constant;

import java.io.Serializable;

public enum BookcaseEnum implements Serializable {
    FREE((short)0, "免費試閱區") {
        @Override
        public String toString() {
            return bookcaseName;
        }
    },
    MINE((short)1, "我的書櫃") {
        @Override
        public String toString() {
            return bookcaseName;
        }
    },
    MONTH((short)2, "樂讀館") {
        @Override
        public String toString() {
            return bookcaseName;
        }
    },
    REDEEM((short)11, "好書兌換") {
        @Override
        public String toString() {
            return bookcaseName;
        }
    },
    DOWNLOAD((short)21, "下載區") {
        @Override
        public String toString() {
            return bookcaseName;
        }
    },
    RECENT((short)22, "最近閱讀區") {
        @Override
        public String toString() {
            return bookcaseName;
        }
    };

    /**
     * Protected so the constant bodies, which are subclasses, can read bookcaseName in their
     * toString.
     */
    protected short bookcaseCode;
    protected String bookcaseName;

    BookcaseEnum(short code, String desc) {
        bookcaseCode = code;
        bookcaseName = desc;
    }

    public short getCode() {
        return bookcaseCode;
    }

    public String getName() {
        return bookcaseName;
    }

    /**
     * Returns an empty string for an unlisted code such as 3, while codeOf returns null for the
     * same code.
     */
    public static String getName(short code) {
        for (BookcaseEnum bcEnum: BookcaseEnum.values())
            if (bcEnum.getCode() == code)
                return bcEnum.getName();
        return "";
    }

    public static BookcaseEnum codeOf(short code) {
        for (BookcaseEnum bcEnum: BookcaseEnum.values())
            if (bcEnum.getCode() == code)
                return bcEnum;
        return null;
    }
}
