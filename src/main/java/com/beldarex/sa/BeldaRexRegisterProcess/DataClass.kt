package com.beldarex.sa.BeldaRexRegisterProcess

import com.ixvinix.myBook.foundation.util.LogUtils

/**
 * The licence server's answer about the account's device domain: one entry per registered
 * device (index, type, whether it may be removed) and the result codes of the domain and key
 * file steps.
 */
class DataClass(
    val index: Array<String> = emptyArray(),
    val type: Array<String> = emptyArray(),
    val isShowDeleteButton: BooleanArray = BooleanArray(0),
    val resultCode_Domain: String? = null,
    val resultCode_P12: String? = null
) {
    fun printDataClassString() {
        LogUtils.d(
            BeldaRexRegisterProcess.TAG,
            "resultCode_Domain=$resultCode_Domain, resultCode_P12=$resultCode_P12, " +
                "index=${index.contentToString()}, type=${type.contentToString()}, " +
                "isShowDeleteButton=${isShowDeleteButton.contentToString()}"
        )
    }
}
