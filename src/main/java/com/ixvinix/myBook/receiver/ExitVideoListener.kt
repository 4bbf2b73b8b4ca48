/*
 * Callback that ExitVideoReceiver invokes with the video id carried by an exit-video broadcast,
 * which may be null.
 */
package com.ixvinix.myBook.receiver

interface ExitVideoListener {

    fun onExitVideo(videoId: String?)
}
