package com.brimevo.core.apkbuilder

import android.content.Context
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaCertStore
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.cms.CMSProcessableByteArray
import org.bouncycastle.cms.CMSSignedDataGenerator
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * JAR (v1) signing of the APKs that ApkBuilder makes. The key is an RSA key with a self-signed certificate that
 * the app makes on its first build and keeps in its private files, so every exported APK carries the same signer
 * and can update an earlier install.
 */
internal class ApkSigner(context: Context) {
    private val keyStoreFile = File(context.filesDir, "apk_signing.p12")
    private val digests = linkedMapOf<String, ByteArray>()

    /** Records the SHA-256 digest of an entry's content; each recorded entry is listed in the signature. */
    fun record(name: String, content: ByteArray) {
        digests[name] = MessageDigest.getInstance("SHA-256").digest(content)
    }

    /** Writes META-INF/MANIFEST.MF, CERT.SF and CERT.RSA for the recorded entries. */
    fun writeSignature(zip: ZipOutputStream) {
        val sections = digests.map { (name, digest) -> name to section(name, digest) }
        val manifest = ByteArrayOutputStream().apply {
            write("Manifest-Version: 1.0\r\nCreated-By: 1.0 (BrimeVo)\r\n\r\n".toByteArray())
            sections.forEach { (_, bytes) -> write(bytes) }
        }.toByteArray()
        val signatureFile = ByteArrayOutputStream().apply {
            write("Signature-Version: 1.0\r\nCreated-By: 1.0 (BrimeVo)\r\nSHA-256-Digest-Manifest: ${base64(sha256(manifest))}\r\n\r\n".toByteArray())
            sections.forEach { (name, bytes) -> write(section(name, sha256(bytes))) }
        }.toByteArray()
        val (key, certificate) = signingKey()
        val generator = CMSSignedDataGenerator().apply {
            addSignerInfoGenerator(
                JcaSignerInfoGeneratorBuilder(JcaDigestCalculatorProviderBuilder().build())
                    .setDirectSignature(true)
                    .build(JcaContentSignerBuilder("SHA256withRSA").build(key), certificate)
            )
            addCertificates(JcaCertStore(listOf(certificate)))
        }
        val signature = generator.generate(CMSProcessableByteArray(signatureFile), false).getEncoded("DER")
        listOf("META-INF/MANIFEST.MF" to manifest, "META-INF/CERT.SF" to signatureFile, "META-INF/CERT.RSA" to signature)
            .forEach { (name, bytes) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
                zip.closeEntry()
            }
    }

    /** "Name: …" (wrapped at 72 bytes as manifests require) and the digest line of one entry. */
    private fun section(name: String, digest: ByteArray): ByteArray {
        val nameLine = "Name: $name".toByteArray()
        val wrapped = ByteArrayOutputStream()
        wrapped.write(nameLine, 0, minOf(72, nameLine.size))
        var at = 72
        while (at < nameLine.size) {
            wrapped.write("\r\n ".toByteArray())
            wrapped.write(nameLine, at, minOf(71, nameLine.size - at))
            at += 71
        }
        return wrapped.toByteArray() + "\r\nSHA-256-Digest: ${base64(digest)}\r\n\r\n".toByteArray()
    }

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)

    private fun base64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)

    /** The kept key, or a new one (RSA 2048, certificate valid 30 years) stored on the first call. */
    private fun signingKey(): Pair<PrivateKey, X509Certificate> {
        val store = KeyStore.getInstance("PKCS12")
        if (keyStoreFile.isFile) {
            keyStoreFile.inputStream().use { store.load(it, PASSWORD) }
            return store.getKey(ALIAS, PASSWORD) as PrivateKey to store.getCertificate(ALIAS) as X509Certificate
        }
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val subject = X500Name("CN=BrimeVo, O=BrimeVo")
        val now = System.currentTimeMillis()
        val certificate = JcaX509CertificateConverter().getCertificate(
            JcaX509v3CertificateBuilder(
                subject, BigInteger.valueOf(now), Date(now - DAY), Date(now + 30 * 365 * DAY), subject, pair.public
            ).build(JcaContentSignerBuilder("SHA256withRSA").build(pair.private))
        )
        store.load(null, null)
        store.setKeyEntry(ALIAS, pair.private, PASSWORD, arrayOf(certificate))
        keyStoreFile.outputStream().use { store.store(it, PASSWORD) }
        return pair.private to certificate
    }

    private companion object {
        const val ALIAS = "brimevo"
        val PASSWORD = "brimevo-apk".toCharArray()
        const val DAY = 24L * 60 * 60 * 1000
    }
}
