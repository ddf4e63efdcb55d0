/*
 * Opens the About screen from the top bar's more menu in MainActivity. It checks the shown
 * version, the changelog entries and the update check. Before each check, the update address is
 * written into AppUpdateChecker's preferences. LocalHttpServer answers each path with fixed JSON.
 * A newer version opens a dialog whose confirm button starts a view intent for the download URL.
 * An equal version, or a server that does not answer, shows a snackbar.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.brimevo.LocalHttpServer
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.util.AppUpdateChecker
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun showsTheVersionAndChangelogAndChecksForUpdates() {
        // The first path reports a newer version. The second reports the version the app shows as
        // installed.
        LocalHttpServer(
            "/newer" to """{"versionName":"1.9.6","releaseNotes":"Faster start","downloadUrl":"http://127.0.0.1/app.apk"}""",
            "/same" to """{"versionName":"1.9.5","releaseNotes":"","downloadUrl":""}""",
        ).use { server ->
            openScreen()
            rule.onNodeWithText(String.format(Strings.appVersion, "1.9.5")).assertExists()
            rule.onNodeWithText(Strings.latestTag).assertExists()
            // Each changelog entry is scrolled to in turn, and the scroll fails if an entry is not
            // there.
            listOf("v1.9.5", "v1.9.0", "v1.7.0", "v1.0.0").forEach { rule.onNode(hasScrollAction()).performScrollToNode(hasText(it)) }
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(Strings.checkUpdate))

            setUpdateUrl(server.url("/newer"))
            rule.onNodeWithText(Strings.checkUpdate).performClick()
            waitForText(String.format(Strings.newVersionFound, "1.9.6"))
            rule.onNodeWithText("Faster start").assertExists()
            rule.onNodeWithText(Strings.btnOk).performClick()
            // The view intent is only recorded on the activity's shadow, and the test reads it
            // back from there.
            val opened = shadowOf(rule.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("http://127.0.0.1/app.apk", opened.dataString)

            setUpdateUrl(server.url("/same"))
            rule.onNodeWithText(Strings.checkUpdate).performClick()
            waitForSnackbar(Strings.alreadyLatestVersion)
        }
    }

    @Test
    fun aServerThatDoesNotAnswerIsReported() {
        // The server closes as soon as its URL has been taken, so the update address points at a
        // port with nothing listening.
        setUpdateUrl(LocalHttpServer().use { it.url("/update") })
        openScreen()
        rule.onNodeWithText(Strings.checkUpdate).performClick()
        // Only the failure prefix is matched; the detail that follows it is not checked.
        waitForSnackbar("${Strings.checkUpdateFailed}: ", substring = true)
    }

    private fun setUpdateUrl(url: String) {
        // commit writes at once, so the next click reads the new address.
        rule.activity.getSharedPreferences(AppUpdateChecker.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(AppUpdateChecker.KEY_UPDATE_URL, url).commit()
    }

    private fun openScreen() {
        // The more button is the last of the top bar's buttons (language, search, more).
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(Strings.search))).onLast().performClick()
        rule.onNodeWithText(Strings.aboutApp).performClick()
        // The changelog heading appearing shows that the screen has opened.
        waitForText(Strings.changelog)
    }

    /** Steps the clock a frame at a time until the snackbar with [text] shows, so its time on screen is not skipped. */
    private fun waitForSnackbar(text: String, substring: Boolean = false) {
        // With autoAdvance off, the clock moves only by the single-frame steps below, one step per
        // poll.
        rule.mainClock.autoAdvance = false
        rule.waitUntil(30_000) {
            rule.mainClock.advanceTimeByFrame()
            rule.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
        }
        // Frame stepping ends here, and later steps run with the clock moving on its own again.
        rule.mainClock.autoAdvance = true
    }

    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
}
