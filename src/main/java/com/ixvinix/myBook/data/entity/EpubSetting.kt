/*
 * Holds one record of reader settings as a plain data carrier with no logic of its own, so every
 * value is set and read by other code.
 */
package com.ixvinix.myBook.data.entity

/**
 * Every property is a nullable var that defaults to null, so EpubSetting() builds an all-empty
 * instance and callers fill in only the fields they know; null means unset rather than zero or
 * false. On-off options such as doublePage or scrollMode are stored as Int, not Boolean, so their
 * meaning depends on the code reading them. As a data class, its equals, hashCode, toString and
 * copy cover all of these properties, including id.
 */
data class EpubSetting(var id:Long? = null
                       ,var textSize:Int? = null
                       ,var columnGap:Int? = null
                       ,var doublePage:Int? = null
                       ,var slidePage:Int? = null
                       ,var gestureSize:Int? = null
                       ,var scrollMode:Int? = null
                       ,var style:String? = null
                       ,var bookId:String? = null
                       ,var lastIdRef:String? = null
                       ,var lastIndex:String? = null
                       ,var lock:String? = null
                       ,var land:String? = null
                       , var preservePlaybackWhenScroll: Int? = null
                       , var escapables: String? = null
                       , var escapeEscapables: Int? = null
                       , var skippables: String? = null
                       , var skipSkippables: Int? = null
                       , var enableClick: Int? = null
                       , var rate: Double? = null
                       , var synchronizationGranularity: String? = null
                       , var automaticPageTurn: Int? = null
                       , var pageTransition: Int? = null
                       , var fontStyle: Int? = null
                       , var syncTime: String? = null
                       , var layout:String? = null
                       , var vhSettingIsShow :Int? = null
                       , var vhSettingForCms :String? = null
                       ,var enableGpuHadwareAccelerationCss3d : Int? = null
                       ,var locatorJson : String? = null
                       , var ttsSubtitle: Int? = null
                       , var contentSupportsVertical: Int? = null
                       , var contentSupportsHorizontal: Int? = null

                       ){
}
