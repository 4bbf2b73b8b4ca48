package com.beldarex.gsiebook.lib

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer

/**
 * This class implements the FacebookCallback interface for share results; all outcomes are ignored
 */
internal class FbCallback : FacebookCallback<Sharer.Result> {

    override fun onSuccess(result: Sharer.Result) {
    }

    override fun onCancel() {
    }

    /**
     * Errors are swallowed like success and cancel, so callers never hear of a failed share.
     */
    override fun onError(error: FacebookException) {
    }

}
