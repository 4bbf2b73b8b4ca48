package com.ixvinix.myBook.core.accountmanager.authenticator.listener

/**
 * Callbacks for resending a verification code. On failure errorCode may be null.
 */
interface OnSendVerifyCompleteListener {
    /**
     * 重新發送驗證碼成功
     *
     * @param message  用來傳遞重新發送驗證碼訊息的字串
     *
     */
    fun sendVerifySuccess(message: String)

    /**
     * 重新發送驗證碼失敗
     *
     * @param errorCode     用來傳遞錯誤代碼的字串
     * @param message 錯誤訊息
     *
     */
    fun sendVerifyFailure(errorCode: String?, message: String)

    /**
     * 與連線有關的失敗原因
     */
    fun sendVerifyConnectFailure()
}
