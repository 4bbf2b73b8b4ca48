/*
 * Declares one suspend download of viewer settings that returns a non-null result.
 */
package com.ixvinix.myBook.service

import com.ixvinix.myBook.bean.ResultForGetViewSettings

interface IViewerPropertiesService {

  suspend fun downloadViewerProperties(baseUrl: String, syncTime: String, version: String, messageUrl: String) : ResultForGetViewSettings

}
