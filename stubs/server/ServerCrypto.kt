// Backend stand-in (the app's server is not available): the server's side of the app's AES (AESUtil), with
// the keys the app has as settings (string resources aes_key, aes_key2, momo_aes_key).
package mybook.server

import java.io.File
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

class ServerKeys(val key: String, val key2: String, val momoBase64Key: String) {
    companion object {
        /** Reads the keys from the app's settings: <string name="aes_key"> etc. in res/values*.xml. */
        @JvmStatic
        fun fromAppResources(resDir: File = File("src/main/res")): ServerKeys {
            val strings = HashMap<String, String>()
            val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            resDir.listFiles { f -> f.isDirectory && f.name == "values" }.orEmpty()
                .flatMap { it.listFiles { f -> f.name.endsWith(".xml") }.orEmpty().toList() }
                .forEach { file ->
                    val nodes = builder.parse(file).getElementsByTagName("string")
                    for (i in 0 until nodes.length) {
                        val e = nodes.item(i) as Element
                        strings[e.getAttribute("name")] = e.textContent.trim()
                    }
                }
            fun need(name: String) = strings[name] ?: throw IllegalStateException("no string '$name' in $resDir/values")
            return ServerKeys(need("aes_key"), need("aes_key2"), need("momo_aes_key"))
        }
    }
}

object ServerCrypto {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    fun encrypt(text: String, key: ByteArray): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    fun decrypt(text: String, key: ByteArray): String {
        val bytes = Base64.getDecoder().decode(text.trim())
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
    }

    fun textKey(key: String): ByteArray = key.toByteArray(Charsets.UTF_8)

    fun base64Key(key: String): ByteArray = Base64.getDecoder().decode(key)
}
