package com.brimevo.core.i18n

import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.brimevo.ui.components.LanguageSelectorButton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitializeLanguageTest {
    @get:Rule
    val rule = createComposeRule()

    private val manager = LanguageManager.getInstance(ApplicationProvider.getApplicationContext())

    @Before
    fun startInChinese() = runBlocking { manager.setLanguage(AppLanguage.CHINESE) }

    @Test
    fun savedLanguageReachesStrings() {
        rule.setContent { InitializeLanguage(); Text(Strings.save) }
        rule.onNodeWithText("保存").assertExists()
        runBlocking { manager.setLanguage(AppLanguage.ENGLISH) }
        rule.waitUntil(5_000) { Strings.save == "Save" }
        rule.onNodeWithText("Save").assertExists()
    }

    @Test
    fun selectorSavesTheLanguageBeforeItsCallback() {
        var seenInCallback: String? = null
        rule.setContent {
            InitializeLanguage()
            LanguageSelectorButton { seenInCallback = runBlocking { manager.currentLanguageFlow.first().name } }
        }
        rule.onNodeWithContentDescription("简体中文").performClick()
        rule.onNodeWithText("English").performClick()
        rule.waitUntil(5_000) { seenInCallback != null && Strings.cancel == "Cancel" }
        assertEquals("ENGLISH", seenInCallback)
    }
}
