/*
 * Collects log event fields into an ordered string map through chained setters. ActionBuilder
 * holds a LinkedHashMap and one set method that drops null or empty values. EventBuilder adds
 * named setters, each calling set with a fixed key, and addAll copies entries from another map.
 * build returns a fresh copy, so the builder can keep changing without altering maps already
 * built. Several setters write the same key, so when two of them are called the later value
 * replaces the earlier one.
 */
package com.ixvinix.myBook.core.applogmanager;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppLogRecordBuilder {
    /**
     * set is final, so EventBuilder and any other subclass keep the rule that empty values are
     * dropped.
     */
    protected static class ActionBuilder {
        /**
         * Maps field name to value in first-insertion order. Putting an existing key again
         * replaces its value but keeps the key's original position.
         */
        private Map<String, String> hashActionInfoItems;

        public ActionBuilder() {
            hashActionInfoItems = new LinkedHashMap<>();
        }

        /** Stores the value under the field name; empty values are skipped. */
        public final ActionBuilder set(String field, String value) {
            // A later null or empty value therefore can neither clear nor replace a value already
            // stored for that field.
            if (!TextUtils.isEmpty(value)) {
                hashActionInfoItems.put(field, value);
            }

            return this;
        }

        /**
         * Returns a copy: if set("a","2") is called after build, the earlier built map does not
         * show the change.
         */
        public Map<String, String> build() {
            return new LinkedHashMap<>(hashActionInfoItems);
        }
    }

    public static class EventBuilder extends ActionBuilder {
        /**
         * Starts with an empty map.
         */
        public EventBuilder() {}

        /**
         * Seeds the map with one field; as with any set call, it is skipped if the value is null
         * or empty.
         */
        public EventBuilder(String field, String value) {
            super();
            set(field, value);
        }

//--------------------------------------------------------------------------------------------------
//                                          Event Details
//--------------------------------------------------------------------------------------------------
        public EventBuilder setDownloadPercentage(String percentage) {
            set("percentage", percentage);
            return this;
        }

        /**
         * Writes errorMsg, the same key that setReadingErrorMsg, setErrorMsg and
         * setSubscribeErrorMsg write, so only the last of these calls survives.
         */
        public EventBuilder setDownloadErrorMsg(String errorMsg) {
            set("errorMsg", errorMsg);
            return this;
        }

        /**
         * Always stored, since String.valueOf of an int is never empty. A count of 0 is logged as
         * "0", whereas the String setters drop an empty argument.
         */
        public EventBuilder setDownloadRetrytimes(int retryTimes) {
            set("retryTimes", String.valueOf(retryTimes));
            return this;
        }

        /**
         * Shares the deliverId key with setReadingDeliverId and setRedeemDeliverId.
         */
        public EventBuilder setDownloadDeliverId(String deliverId) {
            set("deliverId", deliverId);
            return this;
        }

        public EventBuilder setDownloadFailReason(String failReason){
            set("reason", failReason);
            return this;
        }

        public EventBuilder setDownloadId(String downloadId){
            set("downloadId", downloadId);
            return this;
        }

        public EventBuilder setDownloadRetryResult(String result){
            set("result", result);
            return this;
        }

        public EventBuilder setReadingDeliverId(String deliverId) {
            set("deliverId", deliverId);
            return this;
        }

        /** optional : chapter_order : 0~N (integer chapter number) */
        public EventBuilder setReadingchapterOrder(String chapterOrder){
            set("chapterOrder", chapterOrder);
            return this;
        }

        /**
         * Writes the same chapterTitle key as setReadingChapterTitle, so the two setters are
         * interchangeable and the later call wins.
         */
        public EventBuilder setReadingchapterTitle(String chapterTitle){
            set("chapterTitle", chapterTitle);
            return this;
        }
        /** page_number: current page number */
        public EventBuilder setReadingDestPage(int destPage){
            set("destPage", String.valueOf(destPage));
            return this;
        }

        public EventBuilder setVideoId(String videoId){
            set("videoId", videoId);
            return this;
        }

        /** optional : previous page number */
        public EventBuilder setReadingFromPage(int fromPage) {
            set("fromPage", String.valueOf(fromPage));
            return this;
        }

        /**optional<br>
         * Reading duration of last page */
        public EventBuilder setReadingDurationSec(String durationSec){
            set("durationSec", durationSec);
            return this;
        }

        /**
         * optional<br>
         * Reading process of last page
         */
        public EventBuilder setReadingFromProgress(String fromProgress) {
            set("fromProgress", fromProgress);
            return this;
        }
        /**
         * optional<br>
         * current reading process
         */
        public EventBuilder setReadingDestProgress(String destProgress){
            set("destProgress", destProgress);
            return this;
        }
        /** EPUB or PDF*/
        public EventBuilder setReadingBookType(String bookType){
            set("bookType", bookType);
            return this;
        }

        /**
         * Stored under progress, separate from the fromProgress and destProgress keys set above.
         */
        public EventBuilder setReadingProgress(String progress){
            set("progress", progress);
            return this;
        }

        public EventBuilder setReadingLayout(String layout){
            set("layout", layout);
            return this;
        }

        public EventBuilder setReadingChapterTitle(String chapterTitle){
            set("chapterTitle", chapterTitle);
            return this;
        }

        public EventBuilder setReadingGroupName(String groupName){
            set("groupName", groupName);
            return this;
        }

        public EventBuilder setReadingGroupId(String groupId){
            set("groupId", groupId);
            return this;
        }

        public EventBuilder setReadingErrorMsg(String errorMsg){
            set("errorMsg", errorMsg);
            return this;
        }

        public EventBuilder setReadingErrorResponse(String errorResponse){
            set("errorResponse", errorResponse);
            return this;
        }

        public EventBuilder setReadingMp3Title(String mp3Title){
            set("mp3Title", mp3Title);
            return this;
        }
        public EventBuilder setPlayTime(String playtime){
            set("playTime", playtime);
            return this;
        }

        public EventBuilder setTotalTime(String totalTime){
            set("totalTime", totalTime);
            return this;
        }

        public EventBuilder setTotalPage(String totalpage){
            set("totalPage", totalpage);
            return this;
        }

        public EventBuilder setStackTrace(String traceStr){
            set("stacktrace", traceStr);
            return this;
        }

        public EventBuilder setVideoTitle(String videoTitle){
            set("videoTitle", videoTitle);
            return this;
        }

        public EventBuilder setVideoReferenceId(String referenceId){
            set("referenceId", referenceId);
            return this;
        }

        /**
         * setRedeemErrorCode, setRegisterErrorCode, setCheckDomainErrorCode,
         * setRemoveDeviceErrorCode and setSubscribeErrorCode also write errorCode; whichever of
         * these runs last decides the logged value.
         */
        public EventBuilder setErrorCode(String errorCode){
            set("errorCode", errorCode);
            return this;
        }

        public EventBuilder setErrorMsg(String errorMsg){
            set("errorMsg", errorMsg);
            return this;
        }

        public EventBuilder setLoginType(String loginType){
            set("loginType", loginType);
            return this;
        }

        public EventBuilder setWebviewLastUrl(String lastUrl){
            set("lastUrl", lastUrl);
            return this;
        }

        /**
         * Shares status with setRegisterStatus, setCheckDomainStatus, setRemoveDeviceStatus,
         * setSubscribeStatus and setAPIstatus.
         */
        public EventBuilder setRedeemStatus(String status){
            set("status", status);
            return this;
        }

        public EventBuilder setRedeemCode(String code){
            set("code", code);
            return this;
        }

        public EventBuilder setRedeemErrorCode(String errorCode){
            set("errorCode", errorCode);
            return this;
        }

        public EventBuilder setRedeemDeliverId(String deliverId){
            set("deliverId", deliverId);
            return this;
        }

        /**
         * Shares serviceId with setSubscribeServiceId.
         */
        public EventBuilder setRedeemServiceId(String serviceId){
            set("serviceId", serviceId);
            return this;
        }

        public EventBuilder setRegisterErrorCode(String errorCode){
            set("errorCode", errorCode);
            return this;
        }

        public EventBuilder setRegisterStatus(String status){
            set("status", status);
            return this;
        }

        public EventBuilder setCheckDomainErrorCode(String errorCode){
            set("errorCode", errorCode);
            return this;
        }

        public EventBuilder setCheckDomainStatus(String status){
            set("status", status);
            return this;
        }

        public EventBuilder setCheckDomainDevices(String devices){
            set("devices", devices);
            return this;
        }

        public EventBuilder setRemoveDeviceStatus(String status){
            set("status", status);
            return this;
        }

        public EventBuilder setRemoveDeviceErrorCode(String errorCode){
            set("errorCode", errorCode);
            return this;
        }

        public EventBuilder setSubscribeServiceId(String serviceId){
            set("serviceId", serviceId);
            return this;
        }

        public EventBuilder setSubscribeServiceName(String serviceName){
            set("serviceName", serviceName);
            return this;
        }

        public EventBuilder setSubscribeErrorCode(String errorCode){
            set("errorCode", errorCode);
            return this;
        }

        public EventBuilder setSubscribeStatus(String status){
            set("status", status);
            return this;
        }

        public EventBuilder setSubscribeErrorMsg(String errorMsg){
            set("errorMsg", errorMsg);
            return this;
        }

        public EventBuilder setSubscribeProductId(String productId){
            set("productId", productId);
            return this;
        }

        public EventBuilder setSubscribeIapToken(String iapToken){
            set("iapToken ", iapToken);
            return this;
        }

        public EventBuilder setSubscribeIapResponse(String iapResponse){
            set("iapResponse", iapResponse);
            return this;
        }

        public EventBuilder setSubscribeIapErrorCode(String iapErrorCode){
            set("iapErrorCode", iapErrorCode);
            return this;
        }

        public EventBuilder setSubscribeIapErrorMsg(String iapErrorMsg){
            set("iapErrorMsg", iapErrorMsg);
            return this;
        }

        public EventBuilder setSubscribeServerResponse(String serverResponse){
            set("serverResponse", serverResponse);
            return this;
        }

        public EventBuilder setSubscribeServerErrorCode(String serverErrorCode){
            set("serverErrorCode", serverErrorCode);
            return this;
        }

        public EventBuilder setSubscribeServerErrorMsg(String serverErrorMsg){
            set("serverErrorMsg", serverErrorMsg);
            return this;
        }

        public EventBuilder setPushPayload(String payload){
            set("payload", payload);
            return this;
        }

        public EventBuilder setReceiveScheme(String uri){
            set("uri", uri);
            return this;
        }

        public EventBuilder setAPIname(String name){
            set("name", name);
            return this;
        }

        public EventBuilder setAPIparams(String params){
            set("params", params);
            return this;
        }

        public EventBuilder setAPIheader(String header){
            set("header", header);
            return this;
        }

        public EventBuilder setAPIstatus(String status){
            set("status", status);
            return this;
        }

        public EventBuilder setReturnMsg(String returnMsg){
            set("returnMsg", returnMsg);
            return this;
        }

        public EventBuilder setReturnCode(String returnCode){
            set("returnCode", returnCode);
            return this;
        }

        public EventBuilder setReturnDesc(String returnDesc){
            set("returnDesc", returnDesc);
            return this;
        }

        public EventBuilder setMyBookToken(String myBookToken){
            set("myBookToken", myBookToken);
            return this;
        }

        public EventBuilder setCampaignId(String campaignId){
            set("campaignId", campaignId);
            return this;
        }

        public EventBuilder setAction(String action){
            set("action", action);
            return this;
        }

        public EventBuilder setAdId(String adId){
            set("adId", adId);
            return this;
        }

        public EventBuilder setCompanyId(String companyId){
            set("companyId", companyId);
            return this;
        }

        public EventBuilder setCompanyUserId(String companyUserId){
            set("companyUserId", companyUserId);
            return this;
        }

        public EventBuilder setErrorType(String errorType){
            set("errorType", errorType);
            return this;
        }

        /**
         * Writes the generic type key; among the members here, only this setter and addAll can
         * write it.
         */
        public EventBuilder setType(String type){
            set("type", type);
            return this;
        }

        public EventBuilder setValue(String value){
            set("value", value);
            return this;
        }
        /**
         * set all the items to the content.
         *
         * @param items the content that want to set.
         * @return {@link EventBuilder}
         */
        public EventBuilder addAll(Map<String, String> items) {
            // A null map is ignored, and each entry goes through set, so empty values are dropped
            // and existing keys are overwritten. For example, {"status":"ok","code":""} on a
            // builder holding status "fail" leaves status "ok" and adds no code.
            if (items != null) {
                for (Map.Entry<String, String> entry : items.entrySet()) {
                    set(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public EventBuilder setFrom(String from){
            set("from", from);
            return this;
        }

        public EventBuilder setContentName(String contentName) {
            set("contentName", contentName);
            return this;
        }

        /**
         * Stored under url, distinct from the lastUrl key of setWebviewLastUrl and the uri key of
         * setReceiveScheme.
         */
        public EventBuilder setUrl(String url) {
            set("url", url);
            return this;
        }

        public EventBuilder setRedirectUri(String redirectUri) {
            set("redirectUri", redirectUri);
            return this;
        }
    }

    /**
     * The builder's setters take the book type as a String, so EventBuilder itself never reads
     * these two constants.
     */
    public enum BookType {
        EPUB,
        PDF
    }
}
