package com.ixvinix.myBook.core

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.service.FCMService
import com.ixvinix.myBook.core.service.IFCMService
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The app's Application (named in the manifest). Its onCreate starts the parts nothing else
 * starts: preferences, the Room database, the network monitor and the notification channel.
 */
class CoreApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        MyBookCoreSharedPreferences.initWith(this)
        MyBookDB.initWith(this)
        NetworkStatusMonitor.register(this)
        createNotificationChannels()
        // Null (and push stays off) when the resources carry no Firebase options.
        FirebaseApp.initializeApp(this)
    }

    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                Api26ObjectFactory.createNotificationChannel(
                    NORMAL_NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
    }

    companion object {
        const val TAG = "CoreApplication"

        /**
         * The channel push/NotificationUIBuilder posts to.
         */
        private const val NORMAL_NOTIFICATION_CHANNEL_ID = "NORMAL_NOTIFICATION_CHANNEL"

        private var appContext: Context? = null

        /**
         * Set in onCreate; reading it before the Application exists throws.
         */
        val coreApplicationContext: Context
            @JvmName("coreApplicationContext")
            get() = appContext!!

        @JvmStatic
        fun getCoreApplicationContext(): Context = coreApplicationContext

        /**
         * Work that must outlive any screen (background sync, token registration).
         */
        val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        val fcmService: IFCMService by lazy { FCMService(coreApplicationContext) }

        /**
         * Set once MainActivity has shown the dialog asking to uninstall the old pad app.
         */
        var uninstallPadDialogIsShowed: Boolean = false

        /**
         * Fetches this device's FCM token and registers it with the server and locally. Without a
         * Firebase app (no options in the resources) there is no token to fetch.
         */
        @JvmStatic
        fun getFCMToken() {
            if (FirebaseApp.getApps(coreApplicationContext).isEmpty()) {
                LogUtils.w(TAG, "no FirebaseApp: FCM token not fetched")
                return
            }
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    LogUtils.e(TAG, "FCM token fetch failed", task.exception)
                    return@addOnCompleteListener
                }
                applicationScope.launch { registerFcmToken(task.result) }
            }
        }

        @JvmStatic
        fun setPushToken(token: String) {
            PropertiesModel.setPropertiesValue("KEY_PUSH_TOKEN", token)
        }
    }
}
