/*
 * Mutable holder for the outcome of fetching a PDF's content meta, recording whether the response
 * succeeded, the meta and its deliver id, whether the meta changed, and a sync time, each set and
 * read through plain accessors.
 */
package com.ixvinix.myBook.core.task;

import com.ixvinix.myBook.core.bean.PDFContentMeta;

/**
 * 紀錄 PDF 下載 ContentMeta 的結果
 */
public class DownloadPDFMetaResult {
    /**
     * Starts false, so a result whose setter is never called reads as a failed response.
     */
    private boolean isResponseOK = false;
    private PDFContentMeta meta;
    private String deliverId;
    private boolean isMetaUpdated;
    private String syncTime;

    public boolean isResponseOK() {
        return isResponseOK;
    }

    public void setResponseOK(boolean responseOK) {
        isResponseOK = responseOK;
    }

    public PDFContentMeta getMeta() {
        return meta;
    }

    public void setMeta(PDFContentMeta meta) {
        this.meta = meta;
    }

    public String getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public boolean isMetaUpdated() {
        return isMetaUpdated;
    }

    public void setIsMetaUpdated(boolean isMetaUpdated) {
        this.isMetaUpdated = isMetaUpdated;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }
}
