/*
 * Holds two lists of hot keyword entries, one for admin and one for statistics, each null until
 * its setter runs.
 */
package com.ixvinix.mybook.api.bean;

import java.util.List;

public class JsonHotKeyWordList {
    private List<JsonHotKeyWord> keywordAdminList;

    private List<JsonHotKeyWord> keywordStatisticsList;

    public List<JsonHotKeyWord> getKeywordAdminList() {
        return keywordAdminList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setKeywordAdminList(List<JsonHotKeyWord> keywordAdminList) {
        this.keywordAdminList = keywordAdminList;
    }

    public List<JsonHotKeyWord> getKeywordStatisticsList() {
        return keywordStatisticsList;
    }

    public void setKeywordStatisticsList(List<JsonHotKeyWord> keywordStatisticsList) {
        this.keywordStatisticsList = keywordStatisticsList;
    }
}
