/*
 * Builds real APKs with ApkBuilder from a WebApp that holds an icon and an HTML page, then opens
 * them as verifying jars. The checks cover the template entries, a signer on every entry, the
 * ShellConfig written under assets, the copied files and the rewritten manifest. A second build
 * checks that the signing certificate stays the same. A separate test checks that a missing source
 * file becomes a BuildResult.Error naming its path.
 */
package com.brimevo.core.apkbuilder

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.brimevo.core.shell.ShellConfig
import com.brimevo.data.model.AppType
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.WebApp
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.jar.JarFile

@RunWith(RobolectricTestRunner::class)
class ApkBuilderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** The template here is the build's resource apk, which Robolectric gives as the app's installed package file. */
    @Test
    fun apkHoldsTheTemplateConfigAndFilesAndItsSignatureVerifies() {
        // The bytes are arbitrary, because the copied asset is only compared byte for byte with
        // this file.
        val icon = File(context.filesDir, "icon.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        val page = File(context.filesDir, "page.html").apply { writeText("<h1>Hi</h1>") }
        // For id 7, the manifest check below expects the package com.brimevo.app7.
        val app = WebApp(
            id = 7, name = "Site Kit", url = "", iconPath = icon.path, appType = AppType.HTML,
            htmlConfig = HtmlConfig(entryFile = "page.html", htmlFiles = listOf(HtmlFile("page.html", page.path))),
        )
        val builder = ApkBuilder(context)
        // Collects every progress value the callback reports. Only the last one is checked, and it
        // must be 100.
        val progress = mutableListOf<Int>()
        // The cast fails the test at once if the build returns anything but BuildResult.Success.
        val apk = (runBlocking { builder.buildApk(app) { p, _ -> progress += p } } as BuildResult.Success).apkFile

        // With verify set to true, JarFile checks each entry's digest against the signature files
        // as the entry is read.
        JarFile(apk, true).use { jar ->
            val names = jar.entries().toList().map { it.name }
            assertTrue(names.containsAll(listOf("AndroidManifest.xml", "resources.arsc", "META-INF/MANIFEST.MF", "META-INF/CERT.SF", "META-INF/CERT.RSA")))
            // Reading an entry to its end checks its digest; a signed entry then has its signer.
            jar.entries().toList().filter { !it.name.startsWith("META-INF/") }.forEach { entry ->
                jar.getInputStream(entry).use { it.readBytes() }
                assertNotNull(entry.name, entry.codeSigners)
            }
            // Paths in the config are relative to assets: the icon becomes icon.png, and the page
            // is stored under assets/html/ with its own name.
            val config = Gson().fromJson(jar.getInputStream(jar.getEntry("assets/${ShellConfig.ASSET_PATH}")).reader().readText(), ShellConfig::class.java)
            assertEquals("Site Kit", config.appName)
            assertEquals("HTML", config.appType)
            assertEquals("icon.png", config.iconPath)
            assertEquals("page.html", config.htmlConfig.validEntryFile)
            assertArrayEquals(icon.readBytes(), jar.getInputStream(jar.getEntry("assets/icon.png")).readBytes())
            assertEquals("<h1>Hi</h1>", jar.getInputStream(jar.getEntry("assets/html/page.html")).reader().readText())
        }
        assertEquals(100, progress.last())
        // The manifest names the app's own package and its name as the label; the components keep naming this app's classes.
        val manifest = ProcessBuilder("aapt", "dump", "xmltree", apk.path, "AndroidManifest.xml").start().inputStream.reader().readText()
        listOf("package=\"com.brimevo.app7\"", "android:label(0x01010001)=\"Site Kit\"", "\"com.brimevo.MainActivity\"", "\"com.brimevo.app7.fileprovider\"").forEach {
            assertTrue(manifest, it in manifest)
        }

        // The key is kept: a second build is signed by the same certificate.
        val again = (runBlocking { builder.buildApk(app.copy(name = "Other")) { _, _ -> } } as BuildResult.Success).apkFile
        // Equal certificates mean the same key signed both builds, even though the app name
        // changed.
        assertEquals(signer(apk), signer(again))
    }

    @Test
    fun anAppWhoseFileIsGoneIsABuildError() {
        val gone = File(context.filesDir, "gone.png").path
        // The icon path names a file that was never written, and the error message must contain
        // that path.
        val result = runBlocking { ApkBuilder(context).buildApk(WebApp(name = "NoIcon", url = "https://a.example", iconPath = gone)) { _, _ -> } }
        assertTrue(result is BuildResult.Error && gone in result.message)
    }

    /**
     * The manifest entry is read to its end so its codeSigners are filled in. single() fails if
     * there is not exactly one signer, and then its first certificate is taken.
     */
    private fun signer(apk: File) = JarFile(apk, true).use { jar ->
        val entry = jar.getJarEntry("AndroidManifest.xml")
        jar.getInputStream(entry).use { it.readBytes() }
        entry.codeSigners.single().signerCertPath.certificates.first()
    }
}
