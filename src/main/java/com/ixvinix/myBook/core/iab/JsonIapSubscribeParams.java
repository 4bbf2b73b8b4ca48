/*
 * Carries one subscription report as plain fields, written to JSON by
 * IapSubscriptionUtil.encryptIapSubscribeParams and read back by transJsonFromDecryptStr. Gson
 * maps fields by name, so field names are the JSON keys. Renaming a field changes the stored
 * format and leaves that field null when reading records saved earlier. The getters and setters
 * only expose the fields.
 */
package com.ixvinix.myBook.core.iab;

import java.io.Serializable;
import java.util.List;

public class JsonIapSubscribeParams implements Serializable {
    /**
     * An instance field rather than static, so Gson also writes it as its own key next to
     * platform; making it static would drop that key from the JSON.
     */
    private final String ANDROID_PLATFORM = "ANDROID";

    private String platform;
    private String deviceId;
    private String token;
    private String iapToken;
    private String authType;
    /**
     * isSync and isBinding are strings rather than booleans, so the exact text callers pass is
     * what ends up in the JSON.
     */
    private String isSync;
    private String isBinding;
    /**
     * Not set by the constructor; it changes only through setSubscriptionFail.
     */
    private boolean isSubscriptionFail = false; //訂閱 flag =false

    private List<TxInfo> txInfo;
    private String receipt;
    //判斷使用是否有登入
    private boolean isLogin;

    private String serviceId;


    /**
     * Takes every field except platform, receipt and isSubscriptionFail, which start as ANDROID,
     * null and false.
     */
    public JsonIapSubscribeParams(String deviceId, String token, String iapToken, String authType, String isSync, String isBinding, List<TxInfo> txInfo, boolean isLogin, String serviceId) {

        this.platform = ANDROID_PLATFORM;

        this.deviceId = deviceId;
        this.token = token;
        this.iapToken = iapToken;
        this.authType = authType;

        this.isSync = isSync;
        this.isBinding = isBinding;//token 是否被 Binding

        this.txInfo = txInfo;
        this.receipt = null;  //Leave it blank

        this.isLogin = isLogin;

        this.serviceId = serviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIapToken() {
        return iapToken;
    }

    public void setIapToken(String iapToken) {
        this.iapToken = iapToken;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public List<TxInfo> getTxInfo() {
        return txInfo;
    }

    public void setTxInfo(List<TxInfo> txInfo) {
        this.txInfo = txInfo;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    /**
     * Gson ignores accessor names, so the JSON key stays isLogin however this getter is named.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = isBinding;
    }

    public boolean isSubscriptionFail() {
        return isSubscriptionFail;
    }

    public void setSubscriptionFail(boolean subscriptionFail) {
        isSubscriptionFail = subscriptionFail;
    }

}
