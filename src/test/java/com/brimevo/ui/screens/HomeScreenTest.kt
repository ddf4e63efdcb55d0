package com.brimevo.ui.screens

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repository = WebAppRepository(AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).webAppDao())

    @Test
    fun listsSearchesAndDeletesStoredApps() {
        runBlocking {
            repository.createWebApp(WebApp(name = "Docs", url = "https://docs.example"))
            repository.createWebApp(WebApp(name = "Blog", url = "https://blog.example"))
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Blog").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Docs").assertExists()

        rule.onAllNodesWithContentDescription(Strings.search)[0].performClick()
        rule.onNodeWithText(Strings.search).performTextInput("doc")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Blog").fetchSemanticsNodes().isEmpty() }
        rule.onAllNodesWithText("Docs").assertCountEquals(1)

        rule.onAllNodesWithContentDescription(Strings.homeAppMenu)[0].performClick()
        rule.onNodeWithText(Strings.delete).performClick()
        rule.onNodeWithText(Strings.btnDelete).performClick()
        rule.waitUntil(5_000) { runBlocking { repository.allWebApps.first() }.size == 1 }
        assertEquals("Blog", runBlocking { repository.allWebApps.first() }.single().name)
    }
}
