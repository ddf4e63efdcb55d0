package com.brimevo.core.i18n

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitializeLanguageTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val manager = LanguageManager.getInstance(ApplicationProvider.getApplicationContext())

    /**
     * The other tests read the texts in Chinese, the language a new user starts in. The selector sets Strings itself:
     * where the stored English had not reached InitializeLanguage yet, the store's return to Chinese changes nothing
     * there, so Strings is set too.
     */
    @After
    fun backToChinese() {
        runBlocking { manager.setLanguage(AppLanguage.CHINESE) }
        Strings.setLanguage(AppLanguage.CHINESE)
    }

    @Test
    fun savedLanguageReachesStrings() {
        // This is read before the switch, so it holds the Chinese text the app starts in.
        val chineseSearch = Strings.search
        runBlocking { manager.setLanguage(AppLanguage.ENGLISH) }
        // Idling first lets the app's main-thread work go on.
        rule.waitUntil(30_000) { rule.waitForIdle(); Strings.save == "Save" }
        // The home screen is recomposed in the new language.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription(Strings.search).fetchSemanticsNodes().isNotEmpty() }
        // No node may still carry the Chinese description once English is applied.
        assertEquals(0, rule.onAllNodesWithContentDescription(chineseSearch).fetchSemanticsNodes().size)
    }

    @Test
    fun selectorSavesTheLanguageBeforeItsCallback() {
        // The language button is described by the current language's name, and the menu lists the
        // choices by name.
        rule.onNodeWithContentDescription(AppLanguage.CHINESE.displayName).performClick()
        rule.onNodeWithText(AppLanguage.ENGLISH.displayName).performClick()
        // The home screen's callback shows its snackbar text in the chosen language.
        rule.waitUntil(30_000) { rule.waitForIdle(); Strings.cancel == "Cancel" && rule.onAllNodesWithText(Strings.msgLanguageChanged).fetchSemanticsNodes().isNotEmpty() }
        // The choice is also stored, not only applied to Strings.
        assertEquals(AppLanguage.ENGLISH, runBlocking { manager.currentLanguageFlow.first() })
    }
}
