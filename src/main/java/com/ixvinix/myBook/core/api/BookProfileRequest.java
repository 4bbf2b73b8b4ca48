/*
 * Mutable holder for a deliver ID, a sync time and a base URL. The constructor sets only the first
 * two, so baseUrl stays null until setBaseUrl is called.
 */
package com.ixvinix.myBook.core.api;

public class BookProfileRequest {
    private String deliverId;
    private String syncTime;
    private String baseUrl;

    public String getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public BookProfileRequest(String deliverId, String syncTime) {
        this.deliverId = deliverId;
        this.syncTime = syncTime;
    }
}
