// Backend stand-in (the app's server is not available): the HTTPS side of the local server in stubs/server.
// A self-signed certificate for localhost is made at start and written into the trust store this run uses.
package mybook.server

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.security.auth.x500.X500Principal
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames

object ServerTls {
    private const val PASSWORD = "changeit"
    private const val ALIAS = "localhost"
    /** Robolectric gives each sandbox its own statics: the key store is kept here so all share one. */
    private const val HELD_PROPERTY = "mybook.server.keystore"

    @Synchronized
    fun keyStore(): KeyStore {
        System.getProperty(HELD_PROPERTY)?.let { held ->
            return KeyStore.getInstance("PKCS12").apply {
                load(ByteArrayInputStream(Base64.getDecoder().decode(held)), PASSWORD.toCharArray())
            }
        }
        val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setKeyEntry(ALIAS, keyPair.private, PASSWORD.toCharArray(), arrayOf(selfSigned(keyPair)))
        }
        val bytes = ByteArrayOutputStream().also { keyStore.store(it, PASSWORD.toCharArray()) }.toByteArray()
        System.setProperty(HELD_PROPERTY, Base64.getEncoder().encodeToString(bytes))
        return keyStore
    }

    fun certificate(): X509Certificate = keyStore().getCertificate(ALIAS) as X509Certificate

    /** TLS of the first provider (Conscrypt under Robolectric, the JDK's SunJSSE elsewhere). */
    fun sslContext(): SSLContext {
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore(), PASSWORD.toCharArray()) }
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    /**
     * Adds the certificate to the trust store named by javax.net.ssl.trustStore (surefire's argLine sets one).
     * When none is named, one is made in the temp folder and named, before the app builds its first client. The JVM's
     * default TLS is made again from it, so every client trusts this run's certificate from its first request.
     */
    @Synchronized
    fun trustOnThisHost() {
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", File(System.getProperty("java.io.tmpdir"), "mybook-server-truststore.p12").path)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
        val file = File(System.getProperty("javax.net.ssl.trustStore")).absoluteFile
        val password = (System.getProperty("javax.net.ssl.trustStorePassword") ?: PASSWORD).toCharArray()
        val trustStore = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType") ?: "PKCS12")
        if (file.isFile) file.inputStream().use { trustStore.load(it, password) } else trustStore.load(null, null)
        val certificate = certificate()
        if (trustStore.getCertificate("mybook-server") == certificate) return
        trustStore.setCertificateEntry("mybook-server", certificate)
        file.parentFile.mkdirs()
        file.outputStream().use { trustStore.store(it, password) }
        // the JVM's default TLS (SSLContext.getDefault(), HttpsURLConnection's) may already have been made from this file
        // as it was, with the last run's certificate: it is made again from the store as it is now
        val provider = SSLContext.getDefault().provider
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), provider).apply { init(trustStore) }
        val context = SSLContext.getInstance("TLS", provider).apply { init(null, trust.trustManagers, null) }
        SSLContext.setDefault(context)
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
    }

    @Suppress("DEPRECATION")
    private fun selfSigned(keyPair: KeyPair): X509Certificate {
        val name = X500Principal("CN=localhost")
        val now = System.currentTimeMillis()
        val generator = org.bouncycastle.x509.X509V3CertificateGenerator()
        generator.setSerialNumber(BigInteger.valueOf(now))
        generator.setIssuerDN(name)
        generator.setSubjectDN(name)
        generator.setNotBefore(Date(now - 3_600_000L))
        generator.setNotAfter(Date(now + 7 * 86_400_000L))
        generator.setPublicKey(keyPair.public)
        generator.setSignatureAlgorithm("SHA256WithRSAEncryption")
        generator.addExtension(
            Extension.subjectAlternativeName, false,
            GeneralNames(arrayOf(GeneralName(GeneralName.dNSName, "localhost"), GeneralName(GeneralName.iPAddress, "127.0.0.1")))
        )
        return generator.generate(keyPair.private)
    }
}
