/*
 * Rebroadcasts the app picked in a share chooser to listeners inside this app. When the chooser's
 * result carries a chosen component, its package name is sent over LocalBroadcastManager under the
 * action and extra key defined in the companion object.
 */
package com.ixvinix.myBook.core.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class IntentChooserReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        // If this extra is missing or is not a ComponentName, nothing is broadcast.
        val clickedComponent = intent.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT)
        (clickedComponent as? ComponentName)?.let { extractedComponent ->
            val broadcastIntent = Intent( BROADCAST_ACTION_SHARE_APP_CHOSEN)
            broadcastIntent.putExtra(BROADCAST_KEY_CHOSEN_PACKAGE, extractedComponent.packageName)

            // A local broadcast reaches only receivers registered in this app's process.
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.sendBroadcast(broadcastIntent)
        }
    }

    companion object{
        const val BROADCAST_ACTION_SHARE_APP_CHOSEN = "com.ixvinix.myBook.BROADCAST_ACTION_SHARE_APP_CHOSEN"
        const val BROADCAST_KEY_CHOSEN_PACKAGE = "com.ixvinix.myBook.BROADCAST_CHOSEN_PACKAGE"

    }
}
