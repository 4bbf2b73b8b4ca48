/*
 * Adds validation and text-change helpers to EditText. validate runs a predicate on the current
 * text and hands errMsg to setError, which writes to the TextInputLayout when one is given and to
 * the EditText itself otherwise. Each listener helper registers a new TextWatcher that forwards
 * only one callback.
 */
package com.ixvinix.myBook.core.extension

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

fun EditText.validate(validator: (String) -> Boolean, errMsg: String, textInputLayout: TextInputLayout? = null) {
    val currText = text.toString()
    // A passing check sets the error to null, which clears any message left by an earlier failed
    // check.
    val error = if (validator(currText)) null else errMsg
    this.setError(error, textInputLayout)
}

/**
 * Each call adds another watcher and none is removed here, so calling this twice fires both
 * callbacks.
 */
inline fun EditText.afterTextChanged(crossinline afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, `before`: Int, count: Int) {
        }
    })
}

inline fun EditText.beforeTextChanged(crossinline beforeTextChanged: () -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            beforeTextChanged.invoke()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, `before`: Int, count: Int) {}
    })
}

private fun EditText.setError(
    errMsg: String?,
    textInputLayout: TextInputLayout? = null
) {
    if (textInputLayout == null) {
        error = errMsg
    } else {
        textInputLayout.error = errMsg
    }
}
