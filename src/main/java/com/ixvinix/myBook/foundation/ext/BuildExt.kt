/*
 * Compares the device API level with a minimum, or with a range whose ends are both inclusive.
 */
package com.ixvinix.myBook.foundation.ext

import android.os.Build

fun hasOSVersion(sdkInt: Int) = Build.VERSION.SDK_INT >= sdkInt

fun isInOSVersions(lowSdk: Int, highSdk: Int) = Build.VERSION.SDK_INT in lowSdk..highSdk
