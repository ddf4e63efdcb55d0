/*
 * Checks the home screen's card list, search and delete dialog, using apps stored straight through
 * the repository. storeAndSearch stores two apps, brings both cards into view, then types the
 * first three letters of one name in lowercase until the other card disappears. Each test then
 * works on the first card's menu. Because other tests' apps stay in the database, these tests use
 * names of their own, and deleteStoredApps removes just those.
 */
package com.brimevo.ui.screens

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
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
        // "Docs".take(3).lowercase() gives "doc", which leaves only the Docs card and hides Blog.
        storeAndSearch(found = "Docs", hidden = "Blog")
        rule.onAllNodesWithText("Docs").assertCountEquals(1)

        // Delete is confirmed on the first card, the one the search narrowed to Docs.
        openDeleteDialogOfFirstCard()
        rule.onNodeWithText(Strings.btnDelete).performClick()
        // Waits on the repository until Docs is gone, and Blog must still be stored.
        rule.waitUntil(30_000) { "Docs" !in storedNames() }
        assertTrue("Blog" in storedNames())
    }

    @Test
    fun closingSearchShowsAllAppsAndCancelKeepsTheApp() {
        storeAndSearch(found = "Notes", hidden = "Wiki")
        // The first node described as search is clicked again, which closes the search, and the
        // Wiki card must then be reachable.
        rule.onAllNodesWithContentDescription(Strings.search)[0].performClick()
        rule.scrollToCard("Wiki")

        openDeleteDialogOfFirstCard()
        rule.onNodeWithText(Strings.cancel).performClick()
        // After cancel no dialog title is left, and both apps are still stored.
        rule.onAllNodesWithText(Strings.homeDeleteAppTitle).assertCountEquals(0)
        assertTrue(storedNames().containsAll(listOf("Notes", "Wiki")))
    }

    @After
    fun deleteStoredApps() = runBlocking {
        // Deletes every stored app with one of this file's four names and leaves all other apps.
        repository.allWebApps.first().filter { it.name in setOf("Docs", "Blog", "Notes", "Wiki") }.forEach { repository.deleteWebApp(it) }
    }

    /** Stores two apps, waits until both are listed, then searches the first by part of its name. */
    private fun storeAndSearch(found: String, hidden: String) {
        runBlocking {
            repository.createWebApp(WebApp(name = found, url = "https://$found.example"))
            repository.createWebApp(WebApp(name = hidden, url = "https://$hidden.example"))
        }
        rule.scrollToCard(hidden)
        rule.scrollToCard(found)
        rule.onAllNodesWithContentDescription(Strings.search)[0].performClick()
        // Notes becomes "not", so the search has to match part of a name regardless of case.
        rule.onNodeWithText(Strings.search).performTextInput(found.take(3).lowercase())
        rule.waitUntil(30_000) { rule.onAllNodesWithText(hidden).fetchSemanticsNodes().isEmpty() }
    }

    private fun openDeleteDialogOfFirstCard() {
        // Other tests' apps can make the list longer than the screen.
        rule.onAllNodesWithContentDescription(Strings.homeAppMenu)[0].performScrollTo().performClick()
        rule.onNodeWithText(Strings.delete).performClick()
    }

    /**
     * Names from one snapshot of allWebApps.
     */
    private fun storedNames() = runBlocking { repository.allWebApps.first() }.map { it.name }
}
