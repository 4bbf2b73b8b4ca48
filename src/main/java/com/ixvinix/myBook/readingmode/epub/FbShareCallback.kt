/*
 * Receives the outcome of a Facebook share (success, cancellation or error) and takes no action on
 * any of them.
 */
package com.ixvinix.myBook.readingmode.epub

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer

internal class FbShareCallback : FacebookCallback<Sharer.Result> {
    override fun onSuccess(result: Sharer.Result) {}
    override fun onCancel() {}
    override fun onError(error: FacebookException) {}
}
