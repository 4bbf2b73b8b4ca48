/*
 * Only a cancelled sign-in is reported here; it has no success or failure method.
 */
package com.ixvinix.myBook.core.callback

interface IGoogleSingInCallback {
    fun signInCancelled()
}
