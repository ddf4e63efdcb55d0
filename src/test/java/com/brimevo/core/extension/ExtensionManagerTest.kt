package com.brimevo.core.extension

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.brimevo.core.i18n.InitializeLanguage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtensionManagerTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun storedModulesAreReloadedWhenTheLanguageIsSet() {
        val manager = ExtensionManager.getInstance(ApplicationProvider.getApplicationContext())
        manager.modulesFile.writeText("""[{"id":"m1","name":"Clock"}]""")
        rule.setContent { InitializeLanguage() }
        // A stored module without tags reads them as empty, not null.
        rule.waitUntil(5_000) { manager.modules.value == listOf(ExtensionModule("m1", "Clock", emptyList())) }
        manager.modulesFile.writeText("not json")
        manager.reloadBuiltInModules()
        assertEquals(emptyList<ExtensionModule>(), manager.modules.value)
    }
}
