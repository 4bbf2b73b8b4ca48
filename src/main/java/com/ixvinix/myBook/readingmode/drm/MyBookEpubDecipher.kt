/*
 * Writes the content stream of a DCF file out as an EPUB file on disk. A stream provider built
 * from the DCF path, a P12 directory and the Android context yields the content stream, which is
 * copied to the target path in 64 KiB chunks. Each phase's start and end times are printed to
 * standard output. The target is written only when it does not yet exist, and a failed copy
 * deletes the partial file before rethrowing.
 */
package com.ixvinix.myBook.readingmode.drm

import android.content.Context

import com.beldarex.sa.DeviceIDException
import com.beldarex.sa.IllegalNetworkException
import com.beldarex.sa.IllegalP12FileException
import com.beldarex.sa.IllegalRightObjectException
import com.beldarex.sa.InvalidateDatetimeException
import com.beldarex.sa.MyBookInputStreamProvider
import com.beldarex.sa.NOPermissionException
import com.beldarex.sa.TimeOutException

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyBookEpubDecipher(
    private val p12Path: String? = null,
) {
    /**
     * Timestamps for the progress printouts use the device's default locale.
     */
    private val dt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    private fun getP12Path(ctx: Context): String {
        // The constructor value wins, and a null value falls back to the app's private files
        // directory.
        return p12Path ?: ctx.filesDir.toString()
    }

    @Throws(
        IOException::class,
        IllegalRightObjectException::class,
        DeviceIDException::class,
        NOPermissionException::class,
        IllegalP12FileException::class,
        TimeOutException::class,
        IllegalNetworkException::class,
        InvalidateDatetimeException::class
    )
    /**
     * Any listed exception from building the provider or opening the stream propagates before any
     * file is created.
     */
    fun decryptEpub(dcfPath: String, epubPath: String, context: Context) {
        println("check RO start === ${dt.format(Date())}")

        // decrypt the dcf and get input stream
        val myBookInputStreamProvider = MyBookInputStreamProvider(dcfPath, getP12Path(context), context)
        val contentInputStream = myBookInputStreamProvider.getContentInputStream(0, 2, null, context)

        println("check RO end === ${dt.format(Date())}")

        println("generate epub file start === ${dt.format(Date())}")

        val epubFile = File(epubPath)

        contentInputStream.use {
            // An existing file at epubPath is kept as is, but the content stream is still opened
            // and then closed by use.
            if (!epubFile.exists()) {
                val fOut = FileOutputStream(epubPath)

                try {
                    fOut.use {
                        // read the input stream and write to the output stream

                        val buf = ByteArray(65536)
                        while (true) {
                            val n = contentInputStream.read(buf)
                            // A return of -1 marks the end of the stream; a shorter read writes
                            // only its first n bytes.
                            if (n == -1) {
                                break
                            }
                            fOut.write(buf, 0, n)
                        }
                    }
                } catch (e: Exception) {
                    // The delete runs after fOut.use has closed the stream, and the original
                    // exception is then rethrown unchanged.
                    epubFile.delete()
                    throw e
                }
            }
        }
        println("generate epub file end === ${dt.format(Date())}")
    }
}
