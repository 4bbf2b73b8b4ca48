/*
 * Wraps zip4j to extract archives, build archives from folders and open delivery archives whose
 * password is derived from a deliver id. unzipAll calls calculatePassword, which hashes through
 * getHash and hex-encodes through byteToHexString, and then extracts into a fixed subfolder of the
 * destination. The object keeps no state beyond its log tag.
 */
package com.ixvinix.myBook.core.common.util

import com.ixvinix.myBook.foundation.util.LogUtils
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

object ZipUtil {

    private val tagName: String = this.javaClass.simpleName

    const val TEXT_FOLDER = "text-tmp"

    /**
     * Uses the password only when it is non-null; ZipExceptions are logged and not rethrown, so
     * the caller sees no failure.
     */
    fun unzip(source: String, destination: String, password: String?) {
        try {
            val zipFile = if (password != null) {
                ZipFile(source, password.toCharArray())
            } else {
                ZipFile(source)
            }
            zipFile.extractAll(destination)
        } catch (e: ZipException) {
            LogUtils.e(tagName, e.message, e)
        }
    }

    @Throws(ZipException::class)
    fun zipFolder(folderName: String, zipFileName: String, password: String?) {
        // delete the zip if exists
        val folder = File(zipFileName)
        // An existing file at the target path is deleted first, so the new archive does not add to
        // an old one.
        if (folder.exists()) {
            println(
                "ok === " + UtilTools.deleteFolder(
                    File(zipFileName)
                )
            )
        }

        val zipFile = if (password != null) {
            ZipFile(zipFileName, password.toCharArray())
        } else {
            ZipFile(zipFileName)
        }

        // Initiate Zip Parameters which define various properties such
        // as compression method, etc.
        val parameters = ZipParameters().apply {
            compressionMethod = CompressionMethod.DEFLATE
            compressionLevel = CompressionLevel.NORMAL
            // Set the encryption flag to true
            isEncryptFiles = password != null
            encryptionMethod = EncryptionMethod.ZIP_STANDARD
        }

        // Entries are stored relative to the folder, without the folder's own name as a prefix.
        parameters.isIncludeRootFolder = false
        val inputFolder = File(folderName)
        if (inputFolder.isDirectory) {
            zipFile.addFolder(inputFolder, parameters)
        } else {
            // A missing source folder is created, last path level only, so that addFolder is
            // handed a directory.
            inputFolder.mkdir()
            zipFile.addFolder(inputFolder, parameters)
        }
    }

    /**
     * Returns null when no password can be derived. Otherwise it extracts every entry into
     * destination/text-tmp and returns that folder, letting zip4j errors such as a wrong password
     * propagate.
     */
    @Throws(Exception::class)
    fun unzipAll(deliverId: String, zipFile: File, destination: File): File? {
        val password = calculatePassword(deliverId)
        if (password?.isNotEmpty() != true) return null
        val file = ZipFile(zipFile, password.toCharArray())
        ZipParameters().run {
            encryptionMethod = EncryptionMethod.AES
            aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
        }
        val textFolder = File(destination, TEXT_FOLDER).apply {
            mkdirs()
        }
        file.extractAll(textFolder.absolutePath)
        return textFolder.absoluteFile
    }

    // The zip password is the SHA-256 hex of "TWM" plus the deliver id without its last three characters.
    @Throws(Exception::class)
    fun calculatePassword(deliverId: String): String? {
        // Throws for ids shorter than three characters, and exactly three leaves an empty string
        // and gives null. For example, "ABC1234" becomes "ABC1" and is hashed as "TWMABC1".
        val deliverIdShort = deliverId.substring(0, deliverId.length - 3)
        if (deliverIdShort.isEmpty()) {
            return null
        }
        val hash = getHash("TWM" + deliverIdShort)
        return byteToHexString(hash)
    }

    @Throws(Exception::class)
    private fun getHash(password: String): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.reset()
        return digest.digest(password.toByteArray())
    }

    private fun byteToHexString(bytes: ByteArray): String {
        // Formats the digest as unsigned uppercase hex, padded to two digits per byte. The 32
        // SHA-256 bytes give the pattern %064X, so leading zero bytes are kept.
        return String.format("%0" + bytes.size * 2 + "X", BigInteger(1, bytes))
    }


}
