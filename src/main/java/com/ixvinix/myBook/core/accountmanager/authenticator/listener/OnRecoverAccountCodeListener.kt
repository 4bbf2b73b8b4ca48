package com.ixvinix.myBook.core.accountmanager.authenticator.listener

/**
 * Callbacks for the recover-account code. On failure errorCode may be null, but message may not.
 */
interface OnRecoverAccountCodeListener {
    /**
     * 回復密碼驗證碼成功
     *
     * @param message  用來傳遞重新發送驗證碼訊息的字串
     *
     */
    fun onRecoverAccountSuccess(message: String)

    /**
     * 回復密碼驗證碼失敗
     *
     * @param errorCode     用來傳遞錯誤代碼的字串
     * @param message 錯誤訊息
     *
     */
    fun onRecoverAccountFailure(errorCode: String?, message: String)

    /**
     * 與連線有關的失敗原因
     *
     */
    fun onConnectFailure()
}
