/*
 * Loads a device-bound key file and turns it into an RSA private key that unwraps per-content AES
 * keys. The constructor reads a header (a version byte, an algorithm byte, a 32-byte mask
 * identifier and a 4-byte length) followed by an embedded PKCS#12 blob. It pads the device ID to
 * 16 characters and AES-ECB-encrypts it under a mask key built from table blocks chosen by the
 * identifier's set bits. That ciphertext becomes the keystore password. getDecryptor relies on
 * mRSACrypto having been set during construction.
 */
package com.beldarex.sa.keystore

import com.beldarex.crypto.asymmetric.MyBookRSACrypto
import com.beldarex.crypto.symmetric.SymmetricCryptoFactory
import com.beldarex.icipher.ICBCModeDecryptor
import com.beldarex.icipher.IECBModeEncryptor
import com.beldarex.util.BytesConvert

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Security
import java.util.Vector

import org.bouncycastle.jce.provider.BouncyCastleProvider

class MyBookP12File @Throws(IOException::class) constructor(
    filepath: String,
    deiviceId: String
) : IKeyFile {
    /**
     * Stays null when no password could be derived; getDecryptor's non-null assertion then throws
     * inside its try, the exception is caught, and null is returned.
     */
    private var mRSACrypto: MyBookRSACrypto? = null
    private var mDeviceID: String
    override fun getDeviceID(): String = mDeviceID

    @Throws(IOException::class)
    override fun getDecryptor(
        encryptKey: ByteArray?, iv: ByteArray?,
        mode: Int
    ): ICBCModeDecryptor? {
        var bookKey: ByteArray? = null
        if (encryptKey == null || iv == null) return null
        try {
            // Any unwrap exception is only logged, so bookKey stays null and the method returns
            // null.
            bookKey = mRSACrypto!!.unwrapSymmetricKey(encryptKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bookKey == null) return null
        // Only modes 1 and 3 yield an AES-CBC decryptor; every other mode returns null.
        return when (mode) {
            1, 3 -> SymmetricCryptoFactory.getAESCBCDecryptore(
                bookKey,
                iv
            )
            else -> null
        }
    }

    private fun getPrivateKeyFromPKCS12(
        password: CharArray,
        p12Stream: InputStream
    ): PrivateKey? {
        try {
            // Registers Bouncy Castle only if absent, so the "BC" lookup on the next line can
            // succeed.
            if (Security.getProvider("BC") == null) Security.addProvider(BouncyCastleProvider())
            val ks = KeyStore.getInstance("PKCS12", "BC")
            ks.load(p12Stream, password)
            // The key is read under the fixed alias with no separate key password; a missing entry
            // makes the cast throw, which is caught and turned into null.
            return ks.getKey(KEY_FRIEND_NAME, null) as PrivateKey
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @Throws(IOException::class)
    private fun calculatePKCS12Password(
        deviceIDArray: ByteArray, keyIdentifier: ByteArray,
        maskAlgorithm: Int, keyIndex: Int
    ): ByteArray? {
        // The padded device ID must be exactly one 16-byte AES block.
        if (deviceIDArray.size != 16) return null
        val maskKey =
            getMaskKeyFromIdentifier(keyIdentifier, keyIndex) ?: return null
        val encryptor: IECBModeEncryptor?
        when (maskAlgorithm) {
            0 -> {
                if (maskKey.size != 16) return null
                encryptor =
                    SymmetricCryptoFactory.getAESECBEncryptor(maskKey)
            }
            1 -> {
                if (maskKey.size != 32) return null
                encryptor =
                    SymmetricCryptoFactory.getAESECBEncryptor(maskKey)
            }
            else -> encryptor = null
        }
        if (encryptor == null) return null
        val digestedData = ByteArray(encryptor.blockSize)
        try {
            encryptor.encrypt(
                deviceIDArray,
                0,
                deviceIDArray.size,
                digestedData,
                0,
                false
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return digestedData
    }

    @Throws(IOException::class)
    private fun getMaskKeyFromIdentifier(
        bytesIdentifier: ByteArray,
        keyIndex: Int
    ): ByteArray? {
        if (keyIndex < 0) return null
        // The identifier must be 256 / 8 = 32 bytes, matching what the constructor reads.
        if (bytesIdentifier.size != MASK_KEY_SIZE / 8) return null
        val nonZeroBits =
            Vector<Int>()
        var byte: Byte
        var idx = 0
        var i = 0
        val rangeBytesIdentifier = bytesIdentifier.size
        // Records each set bit as i * 8 + idx, scanning every byte from bit 7 down, so byte 0 =
        // 0x05 and byte 3 = 0x80 give positions 2, 0, 31.
        while (i < rangeBytesIdentifier) {
            byte = bytesIdentifier[i]
            if (byte.toInt() != 0) {
                idx = 7
                while (idx >= 0) {
                    if (byte.toInt() shr idx and 0x01 != 0) {
                        val bitIndex = i * 8 + idx
                        nonZeroBits.addElement(bitIndex)
                    }
                    --idx
                }
            }
            ++i
        }
        if (nonZeroBits.size <= 0) return null
        // Blocks are concatenated in the order the bit positions were collected; any missing or
        // wrong-sized block aborts with null.
        val maskKey = ByteArray(MASK_KEY_BLOCK_SIZE * nonZeroBits.size)
        idx = 0
        i = 0
        val rangeNonZeroBits = nonZeroBits.size
        while (i < rangeNonZeroBits) {
            val partKey =
                getMaskKey(keyIndex, nonZeroBits[i]) as ByteArray?
            if (partKey == null || partKey.size != MASK_KEY_BLOCK_SIZE) return null
            System.arraycopy(
                partKey,
                0,
                maskKey,
                idx,
                MASK_KEY_BLOCK_SIZE
            )
            idx += MASK_KEY_BLOCK_SIZE
            ++i
        }
        return maskKey
    }

    companion object {
        private const val KEY_FRIEND_NAME = "BeldaRex's Key"
        private const val MASK_KEY_SIZE = 256
        private const val MASK_KEY_BLOCK_SIZE = MASK_KEY_SIZE / 32

        // every four key indexes share one key table
        fun getMaskKey(keyIndex: Int, bitIndex: Int): Any? {
            return when (keyIndex / 4 + 1) {
                1 -> P12FileKey1.getMASKKEY(keyIndex, bitIndex)
                2 -> P12FileKey2.getMASKKEY(keyIndex, bitIndex)
                3 -> P12FileKey3.getMASKKEY(keyIndex, bitIndex)
                else -> null
            }
        }
    }

    init {
        mDeviceID = deiviceId
        val deviceIdLength = deiviceId.length
        // Both accepted lengths are padded to 16 characters: 12 + "4444" or 15 + "1".
        if (deviceIdLength != 15 && deviceIdLength != 12) throw IOException(
            "device id length error"
        )
        var deviceIdByArray = deiviceId
        if (deviceIdLength == 12) deviceIdByArray = deiviceId + "4444" else if (deviceIdLength == 15) deviceIdByArray =
            deiviceId + "1"
        var p12ver = 0
        var p12Ver8 = 0
        val p12MaskKey = ByteArray(32)
        var p12File =
            ByteArray(0)
        var p12SizeByte = ByteArray(4)
        var p12Size = 0
            RandomAccessFile(
                filepath,
                "r"
            ).use { f ->
            val fileVersion = f.read()
            // The low nibble is the key index and the high nibble must be 1; for example, 0x12
            // gives major version 1 and key index 2.
            p12ver = fileVersion and 0x0f
            val majorVersion =
                fileVersion shr 4 and 0x0f
            if (majorVersion != 1 || p12ver > 15) throw IOException("invalid p12 version")
            p12Ver8 = f.read()
            if (p12Ver8 != 0 && p12Ver8 != 1) throw IOException("invalid algorithm identifier")
            if (f.read(p12MaskKey) != p12MaskKey.size) throw IOException("read mask identifier fail")
            if (f.read(p12SizeByte) != p12SizeByte.size) throw IOException("read p12 size fail")
            p12Size = BytesConvert.sizeByteArrayToInt(p12SizeByte)
            // The stated length must fit within the bytes left after the 38-byte header.
            if (p12Size < 0 || p12Size.toLong() > f.length() - f.filePointer) throw IOException("invalid p12 size")
            p12File = ByteArray(p12Size)
            if (f.read(p12File) != p12Size) throw IOException("read p12 fail")
        }
        val deviceIdBytes = deviceIdByArray.toByteArray()
        val p12Password = calculatePKCS12Password(
            deviceIdBytes,
            p12MaskKey,
            p12Ver8,
            p12ver
        )
        // Without a derived password, construction still completes with no RSA key; a derived
        // password that fails to open the keystore throws instead.
        if (p12Password != null) {
            val passwordChars =
                BytesConvert.byteArrayToCharArray(p12Password)
            val key =
                getPrivateKeyFromPKCS12(
                    passwordChars,
                    ByteArrayInputStream(p12File)
                )
                    ?: throw IOException("read private key fail")
            mRSACrypto = MyBookRSACrypto(key)
        }
    }
}
