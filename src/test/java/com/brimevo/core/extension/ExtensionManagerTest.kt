/*
 * Tests ExtensionManager's module store. It covers reloading from the store's file when the app
 * language is set, and adding, updating and deleting modules across reloads. It also covers export
 * to a .wtamod file and import back, share codes carried through a QR code PNG, URL rules, and the
 * injection script a module builds. The Compose rule launches MainActivity so the app's own
 * startup work runs beside each test. Native graphics mode lets the QR bitmaps be encoded,
 * compressed and decoded for real.
 */
package com.brimevo.core.extension

import android.graphics.BitmapFactory
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.AppLanguage
import com.brimevo.core.i18n.LanguageManager
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExtensionManagerTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use calls getInstance again instead of keeping one instance in the test.
     */
    private val manager get() = ExtensionManager.getInstance(ApplicationProvider.getApplicationContext())

    /**
     * Every member is set, so a store, export or share round trip that drops any of them fails the
     * equality checks.
     */
    private val sample = ExtensionModule(
        name = "Reader", tags = listOf("read"), description = "Quiet pages", category = ModuleCategory.STYLE_MODIFIER,
        code = "document.body.dataset.reader = __MODULE_CONFIG__.size;", cssCode = "p { line-height: 1.6 }",
        runAt = ModuleRunTime.DOCUMENT_START, urlMatches = listOf(UrlMatchRule("https://*.example/*")),
        permissions = listOf(ModulePermission.DOM_ACCESS), configItems = listOf(ModuleConfigItem("size", "Size", "18")),
        uiConfig = ModuleUiConfig(ModuleUiType.FLOATING_BUTTON),
    )

    @Test
    fun storedModulesAreReloadedWhenTheLanguageIsSet() {
        val languageManager = LanguageManager.getInstance(ApplicationProvider.getApplicationContext<Context>())
        // The file is written directly, bypassing the manager, so only a reload can bring this
        // module in.
        manager.modulesFile.writeText("""[{"id":"m1","name":"Clock"}]""")
        runBlocking { languageManager.setLanguage(AppLanguage.ENGLISH) }
        // A stored module without tags reads them as empty, not null. Idling first lets the app's main-thread work go on.
        rule.waitUntil(30_000) { rule.waitForIdle(); manager.modules.value == listOf(ExtensionModule("m1", "Clock", emptyList())) }
        // A file that is not JSON must reload as an empty list rather than throw.
        manager.modulesFile.writeText("not json")
        // The language switch causes the next reload. The wait ends once Strings.save holds the
        // value for the new language.
        runBlocking { languageManager.setLanguage(AppLanguage.CHINESE) }
        rule.waitUntil(30_000) { rule.waitForIdle(); Strings.save == "保存" }
        assertEquals(emptyList<ExtensionModule>(), manager.modules.value)
    }

    @Test
    fun storeKeepsEveryMemberAcrossAReloadAndFollowsUpdatesAndDeletes() {
        // addModule returns the stored copy, and its id is what the rest of the test uses.
        val stored = manager.addModule(sample)
        // A taken id gets a new one, so nothing is overwritten by an add.
        assertNotEquals(stored.id, manager.addModule(sample).id)
        manager.updateModule(stored.copy(versionName = "2.0"))
        // After each reload, the lookup must still show the update, and later the delete.
        manager.reloadBuiltInModules()
        assertEquals(stored.copy(versionName = "2.0"), manager.getModule(stored.id))
        manager.deleteModule(stored.id)
        manager.reloadBuiltInModules()
        assertNull(manager.getModule(stored.id))
    }

    @Test
    fun exportedFileImportsBackAndABrokenFileIsRefused() = runBlocking {
        val stored = manager.addModule(sample)
        // getOrThrow turns a failed Result into an exception, which fails the test.
        val path = manager.exportModuleToDownloads(stored.id).getOrThrow()
        // The exported file is named after the module's name with the .wtamod extension.
        assertTrue(path.endsWith("Reader.wtamod"))
        val imported = File(path).inputStream().use { manager.importModule(it) }.getOrThrow()
        // Apart from the new id, the imported module equals the stored one in every member.
        assertEquals(stored.copy(id = imported.id), imported)
        assertTrue(manager.modules.value.containsAll(listOf(stored, imported)))

        // Text that is not JSON and an object holding only code are both refused, with
        // Strings.invalidModuleFile as the message.
        listOf("not json", """{"code":"alert(1)"}""").forEach { broken ->
            val failure = manager.importModule(broken.byteInputStream()).exceptionOrNull()
            assertEquals(Strings.invalidModuleFile, failure?.message)
        }
        // An unknown id gives a failed Result.
        assertTrue(manager.exportModuleToDownloads("missing").isFailure)
    }

    @Test
    fun shareCodeRoundTripsThroughAQrCodeImage() = runBlocking {
        val qr = QrCodeUtils.encodeQrCode(manager.toShareCode(sample), 600)
        // Through a PNG, as the picked image of the import.
        val png = ByteArrayOutputStream().also { qr.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The !! fails the test if no code is found in the decoded PNG.
        val code = QrCodeUtils.decodeQrCode(BitmapFactory.decodeByteArray(png, 0, png.size))!!
        val imported = manager.importFromShareCode(code).getOrThrow()
        assertEquals(sample.copy(id = imported.id), imported)
        // Text that is not a share code is refused, and a blank 50 by 50 bitmap decodes to null.
        assertTrue(manager.importFromShareCode("no share code").isFailure)
        assertNull(QrCodeUtils.decodeQrCode(android.graphics.Bitmap.createBitmap(50, 50, android.graphics.Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun urlRulesChooseThePagesAndTheScriptCarriesCssCodeAndConfig() {
        val module = sample.copy(
            urlMatches = listOf(UrlMatchRule("https://*.example/*"), UrlMatchRule("^https://news\\.test/", isRegex = true), UrlMatchRule("*/login*", isExclude = true)),
        )
        assertTrue(module.matchesUrl("https://docs.example/a"))
        assertTrue(module.matchesUrl("https://news.test/today"))
        assertFalse(module.matchesUrl("https://docs.example/login"))
        assertFalse(module.matchesUrl("https://other.test/"))
        // With no rules at all, a module matches every URL.
        assertTrue(sample.copy(urlMatches = emptyList()).matchesUrl("https://any.test/"))
        // A broken regular expression matches nothing instead of failing the page.
        assertFalse(sample.copy(urlMatches = listOf(UrlMatchRule("(", isRegex = true))).matchesUrl("https://docs.example/"))

        val script = sample.injectionScript()
        // The script must hold the CSS as a quoted JSON string, the config as a JSON object from
        // key to value, and the module's code as written.
        assertTrue(script, listOf("\"p { line-height: 1.6 }\"", "{\"size\":\"18\"}", sample.code).all { it in script })
    }
}
