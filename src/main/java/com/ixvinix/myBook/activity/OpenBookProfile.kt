/*
 * Starts the book profile screen for a book. The intent extras carry the book's ids, service code,
 * subscription and expiry flags and display fields, plus two values taken from this activity's own
 * launching intent. It is started for a result with request code 700, with a shared-element
 * transition on the given view when one is passed.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.ixvinix.myBook.R
import com.ixvinix.myBook.greendao.bean.Book

fun BaseActivity.openBookProfile(book: Book, animView: View?) {
    var serviceCode = book.serviceCode
    // The service code falls back to download_source, then to an empty string, so SERVICE_CODE is
    // never put as null.
    if (serviceCode == null) {
        serviceCode = if (book.download_source != null) book.download_source else ""
    }

    val bookProfileIntent = Intent(applicationContext, ExternalBookProfileActivity::class.java)
    bookProfileIntent.putExtra("DELIVERY_ID", book.deliver_id)
    bookProfileIntent.putExtra("contentGroupId", book.contentGroupId)
    bookProfileIntent.putExtra("OBJECT_SOURCE", book.objectSource)
    bookProfileIntent.putExtra("SERVICE_CODE", serviceCode)

    // IS_SUBSCRIBED is added only when the group flag is exactly "1"; otherwise the extra is
    // absent rather than false.
    if (!TextUtils.isEmpty(book.contentGroupSubscribed) && book.contentGroupSubscribed == "1") {
        bookProfileIntent.putExtra("IS_SUBSCRIBED", true)
    }
    bookProfileIntent.putExtra("IS_EXPIRED", book.isExpExpired)
    bookProfileIntent.putExtra("IS_IAP_EXP", book.isIapExp)
    // These read this activity's launching intent, so PREVIOUS_TITLE is null when that intent has
    // no bookTitle.
    bookProfileIntent.putExtra("PREVIOUS_TITLE", intent.getStringExtra("bookTitle"))
    bookProfileIntent.putExtra("isInBookCase", intent.getBooleanExtra("isInBookCase", false))
    bookProfileIntent.putExtra("bookTitle", book.title)
    bookProfileIntent.putExtra("coverUrl", book.cover)
    bookProfileIntent.putExtra("author", book.authors)
    bookProfileIntent.putExtra("publisher", book.publisher)
    bookProfileIntent.putExtra("publishDate", book.publish_date)

    // Without a view there is no transition, but the same request code is used.
    if (animView == null) {
        startActivityForResult(bookProfileIntent, 700)
    } else {
        // Pairs the view with the book transition name to form the shared element.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this,
            Pair(animView, getString(R.string.transition_name_book))
        )
        ActivityCompat.startActivityForResult(
            this,
            bookProfileIntent,
            700,
            options.toBundle()
        )
    }
}
