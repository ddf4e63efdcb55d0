package com.brimevo.core.extension

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.AppLanguage
import com.brimevo.core.i18n.LanguageManager
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtensionManagerTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun storedModulesAreReloadedWhenTheLanguageIsSet() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = ExtensionManager.getInstance(context)
        val languageManager = LanguageManager.getInstance(context)
        manager.modulesFile.writeText("""[{"id":"m1","name":"Clock"}]""")
        runBlocking { languageManager.setLanguage(AppLanguage.ENGLISH) }
        // A stored module without tags reads them as empty, not null.
        rule.waitUntil(5_000) { manager.modules.value == listOf(ExtensionModule("m1", "Clock", emptyList())) }
        manager.modulesFile.writeText("not json")
        runBlocking { languageManager.setLanguage(AppLanguage.CHINESE) }
        rule.waitUntil(5_000) { Strings.save == "保存" }
        assertEquals(emptyList<ExtensionModule>(), manager.modules.value)
    }
}
