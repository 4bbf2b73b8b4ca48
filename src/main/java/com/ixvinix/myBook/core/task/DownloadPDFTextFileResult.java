/*
 * Mutable holder for the outcome of fetching a PDF's text file, recording response success, an
 * out-of-storage flag, the deliver id, whether the file was updated or deleted, and a sync time,
 * each with a plain getter and setter.
 */
package com.ixvinix.myBook.core.task;

/**
 * 紀錄 PDF 下載 Text File 的結果
 */
public class DownloadPDFTextFileResult {
    /**
     * Starts false, so an untouched result reads as an unsuccessful response.
     */
    private boolean isResponseOK = false;
    /**
     * Also starts false; its accessors drop the has prefix and are named isOutOfStoragError and
     * setOutOfStoragError.
     */
    private boolean hasOutOfStoragError = false;
    private String deliverId;
    private boolean isTextFileUpdated;
    private boolean isTextFileDeleted;
    private String syncTime;

    public boolean isResponseOK() {
        return isResponseOK;
    }

    public void setResponseOK(boolean responseOK) {
        isResponseOK = responseOK;
    }

    public boolean isOutOfStoragError() {
        return hasOutOfStoragError;
    }

    public void setOutOfStoragError(boolean outOfStoragError) {
        hasOutOfStoragError = outOfStoragError;
    }

    public String getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public boolean isTextFileUpdated() {
        return isTextFileUpdated;
    }

    public void setIsTextFileUpdated(boolean isTextFileUpdated) {
        this.isTextFileUpdated = isTextFileUpdated;
    }

    public boolean isTextFileDeleted() {
        return isTextFileDeleted;
    }

    public void setIsTextFileDeleted(boolean isTextFileDeleted) {
        this.isTextFileDeleted = isTextFileDeleted;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }
}
