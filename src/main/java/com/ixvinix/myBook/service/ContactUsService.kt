/*
 * Composes a support email for the current user and hands it to an installed app that accepts
 * ACTION_SEND. execute reads account fields from AccountDataManager, and getEmailMeg fills a
 * localized template with those fields plus device, build and network details, with the user's own
 * text placed ahead of that block. If no app can take the intent, a short toast appears instead.
 */
package com.ixvinix.myBook.service

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import com.beldarex.sa.BeldaRexRegisterProcess.DeviceIDException
import com.beldarex.sa.BeldaRexRegisterProcess.BeldaRexRegisterProcess
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.NetworkUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools

class ContactUsService(
    private val activity: Activity,
    private val subject: String,
    private val customContent: String,
) : IContactUsService {
    override fun execute() {
        val memberCode = AccountDataManager.momoCustNo
        val uid: String
        val iapUid: String
        // A logged-out user sends an empty uid, while iapUid is read in both branches.
        when (AccountDataManager.isLogin) {
            true -> {
                uid = AccountDataManager.uid
                iapUid = AccountDataManager.iapUid
            }

            false -> {
                uid = ""
                iapUid = AccountDataManager.iapUid
            }
        }

        val subid = AccountDataManager.subid
        val pushToken = PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN")
        try {
            val emailIntent = Intent(Intent.ACTION_SEND)
            // The message/rfc822 type limits the chooser to apps that handle email-style messages.
            emailIntent.type = "message/rfc822"
            emailIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf("contact@support.example"),
            )
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                getEmailMeg(customContent, uid, subid, pushToken, iapUid, memberCode),
            )
            activity.startActivity(emailIntent)
        } catch (ex: ActivityNotFoundException) {
            // Reached when startActivity finds no app for the intent, so a toast is shown instead
            // of letting the exception escape.
            Toast.makeText(activity, activity.resources.getString(R.string.no_email_app), Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("HardwareIds")
    private fun getDeviceId(context: Context): String {
        // A null ID or a DeviceIDException both yield an empty string, so the template gets a
        // blank value rather than failing in these cases.
        return try {
            BeldaRexRegisterProcess.getID(context) ?: ""
        } catch (deviceException: DeviceIDException) {
            ""
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun getEmailMeg(
        customContent: String,
        uid: String,
        subId: String,
        pushToken: String?,
        iapUid: String,
        memberCode: String,
    ): String {
        // Arguments fill the template by position, so their order must match its placeholders. For
        // example, brand "google" and model "Pixel 7" become the single value "google Pixel 7".
        // The user's text comes first, followed by this diagnostic block.
        val msg =
            String.format(
                activity.resources.getString(R.string.contact_us_default_msg),
                uid,
                subId,
                UtilTools.getViewerVersion(activity),
                Build.BRAND +
                    " " + Build.MODEL,
                Build.VERSION.RELEASE,
                pushToken,
                getDeviceId(activity),
                NetworkUtils.getIPAddress(true),
                iapUid,
                memberCode,
            )
        return customContent +
            msg
    }
}
