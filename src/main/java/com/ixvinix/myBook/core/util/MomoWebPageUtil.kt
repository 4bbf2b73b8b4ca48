/*
 * Opens account web pages. Login and password change open in WebViewActivity, and account deletion
 * opens in whatever app handles the URL. Each base URL comes from PropertiesModel. Login and
 * deletion append query parameters and fill them in with String.format, while password change
 * sends its values as a form body in the post_data extra.
 */
package com.ixvinix.myBook.core.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.activity.WebViewActivity
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object MomoWebPageUtil {
    fun launchMomoLoginWebPage(activity: Activity) {
        val packageName = activity.packageName
        // The client id resource is looked up by name at runtime. If no string named
        // momo_client_id exists, the id is 0 and getString throws.
        val clientId = activity.resources.getIdentifier("momo_client_id", "string", packageName)
        val MOMO_CLIENT_ID = activity.getString(clientId)
        val MOMO_REDIRECT_URL = PropertiesModel.getPropertiesValue("MOMO_REDIRECT_URL")
        // In the next line, String.format puts the client id in place of %1$s and the redirect URL
        // in place of %2$s.
        val MOMO_LOGIN_PAGE = PropertiesModel.getPropertiesValue("MOMO_LOGIN_PAGE") + "&client_id=%1\$s&redirect_uri=%2\$s&isMyBook=1"
        val login_page = String.format(MOMO_LOGIN_PAGE, MOMO_CLIENT_ID, MOMO_REDIRECT_URL)

        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtras(Bundle().apply {
            putBoolean("isMomo", true)
            putString("url", login_page)
        })

        // The result comes back to this activity's onActivityResult with request code REQ_LOGIN_MOMO.
        activity.startActivityForResult(intent, LoginPageActivity.REQ_LOGIN_MOMO)
    }

    fun launchMomoAccountDeletingWebPage(activity: Activity) {

        val MOMO_REDIRECT_URL = PropertiesModel.getPropertiesValue("MOMO_REDIRECT_URL")
        val MOMO_ACCOUNT_DELETING_PAGE = PropertiesModel.getPropertiesValue("MOMO_ACCOUNT_DELETING_PAGE") + "&redirect_uri=%1\$s&isMyBook=1"
        val account_deleting_page = String.format(MOMO_ACCOUNT_DELETING_PAGE, MOMO_REDIRECT_URL)

        // ACTION_VIEW passes the URL to whatever app can handle it. If none can, the exception is
        // printed and the method returns quietly.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(account_deleting_page)) // 用 show this web (system default)
        try {
            activity.startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun launchMomoChangePasswordWebPage(activity: Activity, moToken: String) {
        val uid = AccountDataManager.getUid()
        val momoCustNo = AccountDataManager.getMomoCustNo()
        val MOMO_CHANGE_PASSWORD_PAGE = PropertiesModel.getPropertiesValue("MOMO_CHANGE_PASSWORD_PAGE");
        val enCustNo = AESUtil.encrypt(momoCustNo, AESUtil.loadMomoBase64Key())

        // Each value is URL-encoded as UTF-8 and joined into key=value pairs with &. enCustNo
        // carries the customer number encrypted by AESUtil.
        val postData = try {
            "domain=" + URLEncoder.encode("MYBOOK", "UTF-8") +
            "&tkAct=" + URLEncoder.encode("mdpd", "UTF-8") +
            "&custNo=" + URLEncoder.encode(momoCustNo, "UTF-8") +
            "&twmUid=" + URLEncoder.encode(uid, "UTF-8") +
            "&moToken=" + URLEncoder.encode(moToken, "UTF-8") +
            "&enCustNo=" + URLEncoder.encode(enCustNo, "UTF-8")

        } catch (e: UnsupportedEncodingException) {
            // If encoding fails, the body becomes an empty string and the page still opens.
            e.printStackTrace()
            ""
        }

        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("isMomoChangePassword", true)
        // This URL is passed unchanged, and its values travel in post_data.
        intent.putExtra("url", MOMO_CHANGE_PASSWORD_PAGE)
        intent.putExtra("post_data", postData)
        activity.startActivity(intent)
    }

}
