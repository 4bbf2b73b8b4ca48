/*
 * Deletes the file when it exists and discards the Boolean that delete returns.
 */
package com.ixvinix.myBook.foundation.ext

import java.io.File

fun File.deleteIfExist() {
    if (this.exists()) {
        this.delete()
    }
}
