package com.ixvinix.myBook.core.accountmanager.authenticator.listener

/**
 * Callbacks for a password change. Success also carries an error code, and a connection failure is
 * reported apart from onError.
 */
interface OnChangePasswordCompleteListener {
    /**
     * 送出修改密碼動作-成功
     *
     * @param errorCode    用來傳遞錯誤代碼的字串
     * @param description  用來傳遞交易成功後說明的字串
     *
     */
    fun onChangePasswordSuccess(errorCode: String, description: String)

    /**
     * 送出修改密碼動作-失敗
     *
     * @param errorCode    用來傳遞錯誤代碼的字串
     * @param errorMessage 錯誤訊息，提供顯示給使用者看的
     * @param errorDesc    用來傳遞交易失敗後說明的字串
     *
     */
    fun onError(errorCode: String, errorMessage: String, errorDesc: String)

    /**
     * 與連線有關的失敗原因
     *
     */
    fun onConnectionFail()
}
