/*
 * Receives broadcasts for closing one book or deleting a list of books, and passes the action and
 * the affected deliver ids to a listener on the main thread. The filter is built in init, so
 * register can use it with !!. register subscribes the receiver as non-exported through
 * ContextCompat. unregister ignores null and prints any failure instead of throwing it.
 */
package com.ixvinix.myBook.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UpdateBookUIReceiver(private val updateBookUIListener: UpdateBookUIListener?) : BroadcastReceiver() {
    private var intentFilter: IntentFilter? = null
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Reused across close-book broadcasts: it is cleared and refilled each time, so the listener
     * always gets this same mutable instance, and its contents change on the next close event.
     */
    private var deliverIdList = mutableListOf<String>()

    init {
        setIntentFilter()
    }
    /**
     * 內容: 設置intentFilter
     */
    private fun setIntentFilter() {
        intentFilter = IntentFilter()
        intentFilter!!.addAction("key_broadcast_close_book")
        intentFilter!!.addAction("KEY_BROADCAST_DELETE_BOOK_LIST")
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Launching on Dispatchers.Main runs the listener call after onReceive returns, not inside
        // onReceive.
        scope.launch {
                when (val action = intent.action) {
                    "key_broadcast_close_book" -> {
                        // Clearing first keeps exactly one id, for example only the newest book's
                        // id after two close broadcasts; without the extra the list stays empty
                        // and the listener is not called.
                        deliverIdList.clear()
                        val deliverId = intent.getStringExtra("key_deliver_id")
                        deliverId?.let {
                            deliverIdList.add(it)
                            updateBookUIListener?.updateBookCase(action, deliverIdList, null)
                        }
                    }
                    "KEY_BROADCAST_DELETE_BOOK_LIST" -> {
                        // This local shadows the field, so a delete broadcast passes the intent's
                        // own list and leaves the reused field untouched; a missing extra skips
                        // the callback.
                        val deliverIdList = intent.getStringArrayListExtra("key_deliver_id_list")
                        deliverIdList?.let {
                            updateBookUIListener?.updateBookCase(action, it, null)
                        }
                    }
                }
        }
    }

    companion object {

        fun register(context: Context, listener: UpdateBookUIListener) : UpdateBookUIReceiver {
            val updateBookUIReceiver = UpdateBookUIReceiver(listener)
            ContextCompat.registerReceiver(
                context,
                updateBookUIReceiver,
                updateBookUIReceiver.intentFilter!!,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            return updateBookUIReceiver

        }

        fun unregister(context: Context, receiver: UpdateBookUIReceiver?) {
            if (receiver != null) {
                try {
                    context.unregisterReceiver(receiver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
