package com.ixvinix.myBook.core.common.util

import android.util.Base64
import com.ixvinix.myBook.core.CoreApplication
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app's AES for the protocol and for stored values: AES/CBC/PKCS5Padding with a random IV
 * written before the cipher text, all in Base64. The keys are settings of the app (string
 * resources "aes_key", "aes_key2" and "momo_aes_key"), shared with its server.
 */
object AESUtil {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_LENGTH = 16

    private const val KEY = "aes_key"
    private const val KEY2 = "aes_key2"
    private const val MOMO_BASE64_KEY = "momo_aes_key"

    /** The app's key, from the setting "aes_key" (16, 24 or 32 characters). */
    @JvmStatic
    fun loadKey(): SecretKey = loadKey(setting(KEY))

    /** A key made of the UTF-8 bytes of key (16, 24 or 32 of them). */
    @JvmStatic
    fun loadKey(key: String): SecretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")

    /** The key shared with momo, given Base64 encoded in the setting "momo_aes_key". */
    @JvmStatic
    fun loadMomoBase64Key(): SecretKey = SecretKeySpec(Base64.decode(setting(MOMO_BASE64_KEY), Base64.NO_WRAP), "AES")

    /** Null for a null text or when the key does not fit. */
    @JvmStatic
    fun encrypt(text: String?, key: SecretKey): String? {
        if (text == null) return null
        return try {
            val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
            Base64.encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    /** Throws when text is not something encrypt made with the same key. */
    @JvmStatic
    fun decrypt(text: String, key: SecretKey): String {
        val bytes = Base64.decode(text, Base64.NO_WRAP)
        if (bytes.size <= IV_LENGTH) throw IllegalArgumentException("not an encrypted text")
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, IV_LENGTH))
        return String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
    }

    /** Encrypts with the setting "aes_key2", the key of tokens and account ids. */
    @JvmStatic
    fun encryptWithKey2(text: String): String =
        encrypt(text, loadKey(setting(KEY2))) ?: throw IllegalStateException("aes_key2 is not a valid AES key")

    @JvmStatic
    fun decryptWithKey2(text: String): String = decrypt(text, loadKey(setting(KEY2)))

    /** Decrypts a text the server encrypted with key 2 (the viewer properties); null gives "". */
    @JvmStatic
    fun toSubID(text: String?): String = if (text.isNullOrEmpty()) "" else decryptWithKey2(text)

    private fun setting(name: String): String {
        val context = CoreApplication.coreApplicationContext
        return context.getString(context.resources.getIdentifier(name, "string", context.packageName))
    }
}
