/*
 * Models version-check outcomes as a sealed, Serializable hierarchy. Each variant passes its
 * status up as serverStatus, and the two update variants also carry the update URL and version.
 */
package com.ixvinix.myBook.bean

import java.io.Serializable

sealed class CheckVersionState(val serverStatus:Boolean):Serializable {
    data class NoUpdate(val status: Boolean) : CheckVersionState(status) // 無須更新
    data class NormalUpdate(val updateUrl:String,val version:String,val updateType:Int, val status: Boolean) : CheckVersionState(status) //非強制更新
    data class ForceUpdate(val version:String,val updateUrl:String, val status: Boolean) : CheckVersionState(status)//強制更新
    data class Timeout( val status: Boolean ) : CheckVersionState(status) //timeout
    data class Error( val status: Boolean ) : CheckVersionState(status)

    companion object {
        const val FILE_NAME = "checkVersionState"
    }
}
