package com.ixvinix.myBook.core.accountmanager.authenticator.listener

/**
 * Callbacks for sending the phone verification value. A connection failure is reported separately
 * and carries no arguments.
 */
interface OnCBGIdentityCompleteListener {
    /**
     * 送出手機驗證值的動作-成功
     *
     * @param description  用來傳遞交易成功後說明的字串
     *
     */
    fun sendCBGIdentitySuccess(description: String)

    /**
     * 送出手機驗證值的動作-失敗
     * @param errorCode     用來傳遞錯誤代碼的字串
     * @param description   用來傳遞交易失敗後說明的字串
     *
     */
    fun sendCBGIdentityFailure(errorCode: String, description: String)

    /**
     * 取得手機驗證值失敗
     */
    fun sendVerifyConnectFailure()
}
