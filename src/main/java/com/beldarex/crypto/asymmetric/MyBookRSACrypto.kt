/*
 * Wraps AES keys for an RSA public key, unwraps them with a private key, and signs and verifies
 * data with SHA1withRSA. Each instance builds one unwrap cipher and one signer from its private
 * key when constructed. The companion functions create a fresh cipher or signature on each call
 * and need only a public key. Failures are printed and returned as null or false.
 */
package com.beldarex.crypto.asymmetric

import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException

import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

class MyBookRSACrypto(privateKey: PrivateKey) {
    /**
     * Both fields start as null and are then filled by init. This works only because init comes
     * after these declarations: Kotlin runs property initializers and init blocks in source order,
     * so moving init above them would reset both fields to null.
     */
    private var mCipher: Cipher? = null
    private var mSig: Signature? = null

    /**
     * Returns the raw AES key bytes. The input must come from wrapSymmetricKey with the matching
     * public key, because both use the same OAEP transformation.
     */
    fun unwrapSymmetricKey(wrappedSymmetricKey: ByteArray): ByteArray? {
        try {
            return mCipher!!.unwrap(wrappedSymmetricKey, "AES", Cipher.SECRET_KEY).encoded
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * SHA1withRSA digests whatever bytes it is given, so verifySignature must receive these same
     * bytes. sign() resets mSig to its initSign state, so one instance can sign repeatedly.
     */
    fun sign(hashBytes: ByteArray): ByteArray? {
        return try {
            mSig!!.update(hashBytes)
            mSig?.sign()
        } catch (e: SignatureException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        fun wrapSymmetricKey(keyBytes: ByteArray?, publicKey: PublicKey?): ByteArray? {
            if (keyBytes == null || publicKey == null) {
                return null
            }
            var wrappedKey: ByteArray? = null
            try {
                // With OAEP and SHA-1 the key can be at most the modulus size minus 42 bytes, for
                // example 214 bytes for a 2048-bit key, and the wrapped result is modulus-sized,
                // 256 bytes in that case.
                val cipher = Cipher.getInstance("RSA/None/OAEPWithSHA1AndMGF1Padding")
                cipher.init(Cipher.WRAP_MODE, publicKey)
                wrappedKey = cipher.wrap(SecretKeySpec(keyBytes, "AES"))
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                return null
            } catch (e: NoSuchProviderException) {
                e.printStackTrace()
                return null
            } catch (e: NoSuchPaddingException) {
                e.printStackTrace()
                return null
            } catch (e: InvalidKeyException) {
                e.printStackTrace()
                return null
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
                return null
            }
            return wrappedKey
        }

        fun verifySignature(data: ByteArray?, signatureBytes: ByteArray?, publicKey: PublicKey?): Boolean {
            if (data == null || signatureBytes == null || publicKey == null) {
                return false
            }
            try {
                val sig = Signature.getInstance("SHA1withRSA")
                sig.initVerify(publicKey)
                sig.update(data)
                return sig.verify(signatureBytes)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: NoSuchProviderException) {
                e.printStackTrace()
            } catch (e: InvalidKeyException) {
                e.printStackTrace()
            } catch (e: SignatureException) {
                e.printStackTrace()
            }
            return false
        }

        fun getHashBytes(dataToHash: ByteArray): ByteArray? {
            try {
                // SHA names SHA-1 here, which gives a 20-byte digest.
                val md = MessageDigest.getInstance("SHA")
                md.update(dataToHash)
                return md.digest()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return null
        }
    }

    init {
        mCipher = Cipher.getInstance("RSA/None/OAEPWithSHA1AndMGF1Padding")
        mCipher!!.init(Cipher.UNWRAP_MODE, privateKey)
        mSig = Signature.getInstance("SHA1withRSA")
        mSig!!.initSign(privateKey)
    }
}
