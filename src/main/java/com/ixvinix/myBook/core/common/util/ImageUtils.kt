/*
 * Bitmap helpers for fitting or stretching an image to given dimensions, saving it as PNG or JPEG
 * under the user picture directory and reading it back, and converting between bitmaps and Base64
 * text. saveBitmap reads the current file through getBitmapFromFile, writes only when the pixels
 * differ, and then drops Picasso's cached copy. Errors in the file and Base64 paths are printed
 * and end in a return or a null result.
 */
package com.ixvinix.myBook.core.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object ImageUtils {
    const val PNG = "png"
    const val JPEG = "jpg"

    private const val TAG = "ImageUtils"

    /**
     * Fits bm inside desiredWith x desiredHeight while keeping its ratio: the longer side sets the
     * scale and the shorter side is centred. Example: 400x200 into 100x100 gives scaleFactor 4, a
     * 100x50 image and translateTop 25; a square source takes the landscape branch.
     */
    @JvmOverloads
    fun scaleBitmap(bm: Bitmap, desiredWith: Int, desiredHeight: Int, useCanvas: Boolean = false): Bitmap {
        val scaledBitmap: Bitmap
        var oldWidth = bm.width
        var oldHeight = bm.height
        Log.v(TAG, "Width and height are ($oldWidth, $oldHeight)")

        val matrix = Matrix()
        var scaleFactor = 1f
        var newWidth = oldWidth
        var newHeight = oldHeight
        var translateLeft = 0
        var translateTop = 0
        // scale original bitmap same as desire
        if (oldWidth >= oldHeight) {
            //landscape
            scaleFactor = oldWidth / desiredWith.toFloat()
            newHeight = (oldHeight / scaleFactor).toInt()
            newWidth = desiredWith

            // A wider target can push newHeight past desiredHeight, e.g. 400x300 into 100x50 gives
            // 75; then no offset is set and the lower part falls outside the frame.
            if (newHeight < desiredHeight) {
                //top and bottom fill in with transparent
                translateTop = (desiredHeight - newHeight) / 2
            }
        } else if (oldHeight > oldWidth) {
            //portrait
            scaleFactor = oldHeight / desiredHeight.toFloat()
            newWidth = (oldWidth / scaleFactor).toInt()
            newHeight = desiredHeight

            if (newWidth < desiredWith) {
                translateLeft = (desiredWith - newWidth) / 2
            }
        }
        matrix.setScale(scaleFactor, scaleFactor)
        // setTranslate replaces the scale just set, so the matrix only offsets the image; the
        // resizing comes from createScaledBitmap.
        matrix.setTranslate(translateLeft.toFloat(), translateTop.toFloat())
        Log.v(TAG, "after scaling Width and height are ($newWidth, $newHeight)")
        oldWidth = newWidth
        oldHeight = newHeight

        // make scaled bitmap and the target bitmap to draw it on
        scaledBitmap = Bitmap.createScaledBitmap(bm, oldWidth, oldHeight, true)
        val drawBmp = Bitmap.createBitmap(desiredWith, desiredHeight, Bitmap.Config.ARGB_8888)
        // When useCanvas is true, the empty frame is returned without the source drawn onto it.
        if (!useCanvas) {
            val canvasTest = Canvas(drawBmp)
            canvasTest.drawBitmap(scaledBitmap, matrix, null)
        }
        return drawBmp
    }

    /**
     * Stretches bmp with separate x and y factors, so the aspect ratio is not kept; 200x100 to
     * 100x100 uses 0.5 and 1.0.
     */
    fun reSizeBitmap(bmp: Bitmap, width: Int, height: Int): Bitmap {
        val Diswidth = bmp.width
        val Disheight = bmp.height

        val matrix = Matrix()
        val scale = width.toFloat() / Diswidth
        val scaleY = height.toFloat() / Disheight
        matrix.postScale(scale, scaleY)

        return Bitmap.createBitmap(bmp, 0, 0, Diswidth, Disheight, matrix, true)
    }

    fun saveBitmap(context: Context?, bitmap: Bitmap?, fileName: String, mimeType: String) {
        if (bitmap == null) return

        val dir = FilePathUtils.getBaseUserPicPath(context!!)
        val f = File(dir)
        if (!f.exists()) {
            f.mkdir()
        }

        try {
            val file = File("$dir$fileName.$mimeType")
            // sameAs is false for a null oldBitmap, so a missing or undecodable file is always
            // written.
            val oldBitmap = getBitmapFromFile(context, fileName, mimeType)
            if (bitmap.sameAs(oldBitmap)) return

            // The stream creates or truncates the file before the format check, so a mimeType
            // other than PNG or JPEG leaves it empty.
            FileOutputStream(file).use { outStream ->
                if (PNG == mimeType) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                } else if (JPEG == mimeType) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                }

                outStream.flush()
                outStream.close()
            }
            // Without this, Picasso could keep serving its cached image for this Uri.
            Picasso.get().invalidate(Uri.fromFile(file))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getBitmapFromFile(context: Context?, fileName: String, mimeType: String): Bitmap? {
        val dir = FilePathUtils.getBaseUserPicPath(context!!)
        val f = File(dir)
        if (!f.exists()) {
            return null
        }

        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile("$f/$fileName.$mimeType")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    fun convert(base64: String?): Bitmap? {
        try {
            // Null or empty text gives null; malformed Base64 throws and non-image bytes decode to
            // null, and both cases return null.
            return if (!TextUtils.isEmpty(base64)) {
                val encodeByte = Base64.decode(base64, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun convert(bitmap: Bitmap?): String? {
        return try {
            if (bitmap == null) {
                null
            } else {
                val baos = ByteArrayOutputStream()
                // Base64.DEFAULT inserts line breaks, which the decoding overload accepts.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
                val imageBytes = baos.toByteArray()
                Base64.encodeToString(imageBytes, Base64.DEFAULT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
