package com.brimevo.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasScrollAction
import com.brimevo.LocalHttpServer
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HostsAdBlockScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun importsAFileAndAUrlThenClearsTheRules(): Unit = LocalHttpServer("/list" to "0.0.0.0 c.example\n0.0.0.0 d.example\n0.0.0.0 a.example").use { server ->
        openScreen()
        rule.onNodeWithText(String.format(Strings.hostsRulesCount, 0)).assertExists()

        rule.onNodeWithText(Strings.importHostsFromFile).performClick()
        // The comment line is not a rule, and both addresses count, so this file adds 2 rules.
        val picked = File(rule.activity.cacheDir, "hosts").apply { writeText("# made\n0.0.0.0 a.example\n127.0.0.1 b.example\n") }
        val activity = shadowOf(rule.activity)
        // A single picked file comes back as the result's data URI.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitForRules(2)

        importUrl(server.url("/list"))
        waitForRules(4)
        // The imported URL stays listed as a source.
        rule.onNodeWithText(server.url("/list")).assertExists()

        rule.onNode(hasScrollAction()).performScrollToNode(hasText(Strings.clearHostsRules))
        rule.onNodeWithText(Strings.clearHostsRules).performClick()
        rule.onNodeWithText(Strings.confirm).performClick()
        // Clearing removes the listed source as well as the rules.
        rule.waitUntil(30_000) { rule.onAllNodesWithText(server.url("/list")).fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(String.format(Strings.hostsRulesCount, 0)))
    }

    @Test
    fun aUrlThatDoesNotAnswerIsReported() {
        // use closes the server before the import, so nothing answers at that address.
        val closed = LocalHttpServer().use { it.url("/gone") }
        openScreen()
        importUrl(closed)
        // The failure message is importHostsFailed, ": " and a reason, so only its start is
        // matched.
        waitForSnackbar("${Strings.importHostsFailed}: ", substring = true)
        rule.onNodeWithText(String.format(Strings.hostsRulesCount, 0)).assertExists()
    }

    private fun openScreen() {
        // The more button is the last of the top bar's buttons (language, search, more).
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(Strings.search))).onLast().performClick()
        rule.onNodeWithText(Strings.hostsAdBlock).performClick()
        waitForText(Strings.popularHostsSources)
    }

    private fun importUrl(url: String) {
        rule.onNodeWithText(Strings.importHostsFromUrl).performClick()
        rule.onNodeWithText(Strings.hostsUrl).performTextInput(url)
        // The typed URL must show in the field before confirming, or the import could start with
        // it unset.
        waitForText(url)
        rule.onNodeWithText(Strings.confirm).performClick()
    }

    /**
     * Waits until the rules count reads [count] and the import buttons are enabled again, once the result's snackbar
     * is gone. The clock steps a second each time, so the snackbar's time on screen passes in a few steps however
     * slowly frames run.
     */
    private fun waitForRules(count: Int) = rule.waitUntil(30_000) {
        rule.mainClock.advanceTimeBy(1_000)
        rule.onAllNodes(hasText(String.format(Strings.hostsRulesCount, count))).fetchSemanticsNodes().isNotEmpty() &&
            rule.onAllNodes(hasText(Strings.importHostsFromUrl) and isEnabled()).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Waits until the snackbar with [text] has come and gone (the import buttons stay disabled until then). The
     * clock steps a frame at a time until it shows, so that its time on screen is not skipped over, then past it.
     */
    private fun waitForSnackbar(text: String, substring: Boolean = false) {
        // With the clock held, each check sees one more frame, so a short-lived snackbar cannot be
        // skipped.
        rule.mainClock.autoAdvance = false
        rule.waitUntil(30_000) {
            rule.mainClock.advanceTimeByFrame()
            rule.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
        }
        rule.mainClock.autoAdvance = true
        rule.waitUntil(30_000) {
            rule.mainClock.advanceTimeBy(1_000)
            rule.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isEmpty()
        }
    }

    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
}
