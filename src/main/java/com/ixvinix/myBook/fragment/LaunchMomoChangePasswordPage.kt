/*
 * Opens the change-password web page, passing a one-time token fetched with the stored uid and
 * customer number.
 */
package com.ixvinix.myBook.fragment

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.util.MomoWebPageUtil

internal suspend fun MybookSettingFragment.launchMomoChangePasswordPage() {
    val twmUid = AccountDataManager.getUid()
    val momoCustNo = AccountDataManager.getMomoCustNo()
    val jsonGenOneTimeToken = genOneTimeToken(twmUid, momoCustNo)
    // An empty token is passed when no token comes back.
    var token = ""
    if (jsonGenOneTimeToken != null) {
        token = jsonGenOneTimeToken.token ?: ""
    }
    MomoWebPageUtil.launchMomoChangePasswordWebPage(requireActivity(), token)
}
