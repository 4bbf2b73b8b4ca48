/*
 * Mutable holder for one hot keyword entry: its id, display text, priority, an activity URL, and
 * who last updated it and when. Each field starts null and is read and written only through its
 * getter and setter, with no checks.
 */
package com.ixvinix.mybook.api.bean;

public class JsonHotKeyWord {
    private Integer keywordAdminRid;
    private String keyText;
    /**
     * Boxed, so a missing priority stays null rather than becoming zero.
     */
    private Integer priority;
    private String activityUrl;
    private String updateUser;
    /**
     * Kept as raw text; nothing here parses or validates it.
     */
    private String updateTime;

    public Integer getKeywordAdminRid() {
        return keywordAdminRid;
    }

    public void setKeywordAdminRid(Integer keywordAdminRid) {
        this.keywordAdminRid = keywordAdminRid;
    }

    public String getKeyText() {
        return keyText;
    }

    public void setKeyText(String keyText) {
        this.keyText = keyText;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
