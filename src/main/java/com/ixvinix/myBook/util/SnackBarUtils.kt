/*
 * Shows a short snackbar that fades in and out, with the text placed in an inflated custom layout
 * instead of the default message view.
 */
package com.ixvinix.myBook.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.myBook.R
import com.ixvinix.myBook.foundation.ext.dpToPx

object SnackBarUtils {
    @SuppressLint("RestrictedApi")
    fun showSnackBar(text: String, rootView: View, context: Context) {
        // The message is left empty because the text is shown by the custom layout added below.
        val snackBar = Snackbar.make(rootView, "", Snackbar.LENGTH_SHORT).setAnimationMode(
            BaseTransientBottomBar.ANIMATION_MODE_FADE)
        val snackBarLayout = snackBar.view as Snackbar.SnackbarLayout
        val viewSnackBarLayout = (LayoutInflater.from(context))
            .inflate(R.layout.layout_snackbar, null)
        val textView = viewSnackBarLayout.findViewById<TextView>(R.id.snack_bar_text)
        textView.text = text
        // A transparent background plus 16dp padding on the sides and bottom leaves only the
        // custom layout visible, inset from the edges.
        snackBarLayout.setBackgroundResource(R.color.bg_transparent)
        snackBarLayout.setPadding(16.dpToPx(), 0, 16.dpToPx(), 16.dpToPx())
        // Index 0 puts the custom view before the snackbar's own children.
        snackBarLayout.addView(viewSnackBarLayout, 0)
        snackBar.show()
    }
}
