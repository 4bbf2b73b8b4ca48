package com.ixvinix.myBook.core.accountmanager.authenticator.listener

/**
 * Login result callbacks. Every outcome except a connection failure carries the login type. The
 * six-argument onError also passes uid and accessToken, while the two-argument onError passes only
 * a message.
 */
interface OnLoginCompleteListener {
    /**
     * 送出登入動作-成功
     *
     * @param loginType 登入方式
     *
     */
    fun onLoginSuccess(loginType: Int)

    /**
     * 送出登入動作-部分成功，會得到警示訊息
     *
     * @param loginType    登入方式
     * @param errorCode    用來傳遞錯誤代碼的字串
     * @param errorMessage 警示訊息
     * @param errorDesc    用來傳遞交易失敗後說明的字串
     *
     */
    fun onLoginSuccessWithWarning(loginType: Int, errorCode: String, errorMessage: String, errorDesc: String)

    /**
     * 送出登入動作-失敗，得到訊息
     *
     * @param loginType    登入方式
     * @param errorCode    用來傳遞錯誤代碼的字串
     * @param errorMessage 錯誤訊息，提供顯示給使用者看的
     * @param errorDesc    用來傳遞交易失敗後說明的字串
     * @param uid    用來傳遞uid的字串
     * @param accessToken    用來傳遞的一個字串值
     *
     */
    fun onError(loginType: Int, errorCode: String, errorMessage: String, errorDesc: String, uid: String, accessToken: String)

    /**
     * 送出登入動作-失敗
     *
     * @param loginType    登入方式
     * @param errorMessage 錯誤訊息，提供顯示給使用者看的
     *
     */
    fun onError(loginType: Int, errorMessage: String)

    /**
     * 與連線有關的失敗原因
     *
     */
    fun onConnectionFail()
}
