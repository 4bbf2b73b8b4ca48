package com.ixvinix.myBook.readingmode.epub.reader.opening

/**
 * DRM 開啟失敗例外
 * 
 * 當 EPUB 檔案的 DRM 驗證或授權失敗時拋出。
 * 包含錯誤碼和回應內容，用於診斷和記錄失敗原因。
 * 
 * @param message 錯誤訊息
 * @param errorCode 錯誤代碼（對應 ERR_* 常數）
 * @param errorResponse 錯誤回應內容
 */
class DrmOpenFailException(
    message: String,
    val errorCode: String,
    val errorResponse: String
) : Exception(message) {
    
    /**
     * Codes are strings, so compare them by value, not as numbers. ERR_NO_PERMISSION and
     * ERR_DEVICE_ID are both "1004", so a received code cannot tell those two cases apart.
     */
    companion object {
        /** 一般錯誤 */
        const val ERR_GENERAL = "0000"
        
        /** P12 憑證檔案錯誤 */
        const val ERR_P12_FILE = "1000"
        
        /** 非法的權限物件 */
        const val ERR_ILLEGAL_RIGHT_OBJECT = "1002"
        
        /** 沒有權限（與 ERR_DEVICE_ID 同碼） */
        const val ERR_NO_PERMISSION = "1004"
        
        /** 裝置ID錯誤 */
        const val ERR_DEVICE_ID = "1004"
        
        /** IO 錯誤 */
        const val ERR_IO = "1008"
        
        /** 連線逾時 */
        const val ERR_TIMEOUT = "1009"
        
        /** 非法網路 */
        const val ERR_ILLEGAL_NETWORK = "1010"
        
        /** 無效的日期時間 */
        const val ERR_INVALIDATE_DATETIME = "1012"
    }
}
