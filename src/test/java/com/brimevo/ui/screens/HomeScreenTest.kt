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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repository = WebAppRepository(AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).webAppDao())

    // The database is one per process, so each test stores apps of its own names.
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
        rule.waitUntil(5_000) { "Docs" !in storedNames() }
        assertTrue("Blog" in storedNames())
    }

    @Test
    fun closingSearchShowsAllAppsAndCancelKeepsTheApp() {
        runBlocking {
            repository.createWebApp(WebApp(name = "Notes", url = "https://notes.example"))
            repository.createWebApp(WebApp(name = "Wiki", url = "https://wiki.example"))
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Wiki").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription(Strings.search)[0].performClick()
        rule.onNodeWithText(Strings.search).performTextInput("notes")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Wiki").fetchSemanticsNodes().isEmpty() }
        rule.onAllNodesWithContentDescription(Strings.search)[0].performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Wiki").fetchSemanticsNodes().isNotEmpty() }

        rule.onAllNodesWithContentDescription(Strings.homeAppMenu)[0].performClick()
        rule.onNodeWithText(Strings.delete).performClick()
        rule.onNodeWithText(Strings.cancel).performClick()
        rule.onAllNodesWithText(Strings.homeDeleteAppTitle).assertCountEquals(0)
        assertTrue(storedNames().containsAll(listOf("Notes", "Wiki")))
    }

    private fun storedNames() = runBlocking { repository.allWebApps.first() }.map { it.name }
}
