/*
 * Covers media apps made from the home screen's create menu. One test creates an image app and
 * then a video app with its loop switch turned off, checks that each stored media file holds the
 * picked bytes, and opens both cards. The other test shows that switching the type after picking a
 * file disables the create button again. `pick` answers the picker the screen last started with a
 * temporary file, and `waitForSaved` idles the main looper while it polls the repository. The file
 * also holds `scrollToCard`, which the other screen tests in this package use to find a card on
 * the home list.
 */
package com.brimevo.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AppType
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Scrolls the home screen's list to the card of the app [name] once it is listed (the apps of other tests come
 * first). The list is the vertical one: the category row scrolls too.
 */
internal fun AndroidComposeTestRule<*, *>.scrollToCard(name: String) = waitUntil(30_000) {
    // performScrollToNode throws while the list or the item is not there yet; runCatching turns
    // that into false, so waitUntil keeps polling until its 30 second limit.
    runCatching {
        // onNode needs exactly one match, and requiring a vertical axis range leaves only the app
        // list among the nodes that can scroll to a child.
        onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText(name))
    }.isSuccess
}

@RunWith(RobolectricTestRunner::class)
class CreateMediaAppScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repository = WebAppRepository(AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).webAppDao())

    @Test
    fun createsAnImageAppAndAVideoAppFromPickedFiles() {
        // Images are created without touching any switch, so loopOff is false.
        val image = createMediaApp("Photo", AppType.IMAGE, byteArrayOf(1, 2, 3), loopOff = false)
        assertEquals(AppType.IMAGE, image.appType)
        // The stored media path points at a copy that holds the same three bytes that were picked.
        assertArrayEquals(byteArrayOf(1, 2, 3), File(image.mediaConfig!!.mediaPath).readBytes())

        val video = createMediaApp("Clip", AppType.VIDEO, byteArrayOf(4, 5), loopOff = true)
        assertEquals(AppType.VIDEO, video.appType)
        assertArrayEquals(byteArrayOf(4, 5), File(video.mediaConfig!!.mediaPath).readBytes())
        // Clicking the fourth switch set loop to false, so the switch starts out on.
        assertFalse(video.mediaConfig!!.loop)

        // Each card opens its player.
        rule.scrollToCard("Photo")
        rule.onNodeWithText("Photo").performClick()
        // The image card is open once a node carries the app's name as its content description.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription("Photo").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription(Strings.back).performClick()
        rule.scrollToCard("Clip")
        rule.onNodeWithText("Clip").performClick()
        // The video card is open once the text "1 / 1" appears.
        rule.waitUntil(30_000) { rule.onAllNodesWithText("1 / 1").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun switchingTheTypeDropsThePickedFile() {
        openCreateMediaScreen()
        rule.onNodeWithText(Strings.selectImage).performScrollTo().performClick()
        pick(byteArrayOf(7))
        // A picked image alone enables the button, because the name field is still empty in this
        // test.
        createButton().assertIsEnabled()
        rule.onNodeWithText(Strings.video).performScrollTo().performClick()
        // Switching to video disables the button again, so the picked image was dropped.
        createButton().assertIsNotEnabled()
    }

    /** Opens the screen through the FAB, types the name, picks a file of the type and creates the app. */
    private fun createMediaApp(name: String, type: AppType, bytes: ByteArray, loopOff: Boolean): WebApp {
        openCreateMediaScreen()
        // The name field and the create button share the same text, and only the field has a
        // set-text action.
        rule.onNode(hasText(Strings.createMediaApp) and hasSetTextAction()).performTextInput(name)
        // A name without a file is not enough to enable the button.
        createButton().assertIsNotEnabled()
        // The type is chosen before the file, because switching the type afterwards would drop the
        // picked file.
        if (type == AppType.VIDEO) rule.onNodeWithText(Strings.video).performScrollTo().performClick()
        rule.onNodeWithText(if (type == AppType.VIDEO) Strings.selectVideo else Strings.selectImage).performScrollTo().performClick()
        pick(bytes)
        // A video's switches: fill screen, landscape, audio, loop, autoplay.
        if (loopOff) rule.onAllNodes(isToggleable())[3].performScrollTo().performClick()
        createButton().performClick()
        waitForSaved { storedApps().any { it.name == name } }
        // The same name is looked up again after the wait, because the wait only tells whether the
        // app exists.
        return storedApps().first { it.name == name }
    }

    private fun openCreateMediaScreen() {
        // Several nodes carry the create description, and the first one is the button that opens
        // the menu.
        rule.onAllNodesWithContentDescription(Strings.create)[0].performClick()
        // The click action tells the menu entry apart from other nodes with the same text.
        rule.onNode(hasText(Strings.createMediaApp) and hasClickAction()).performClick()
    }

    /**
     * The button is told apart from the name field that shares its text by having no set-text
     * action.
     */
    private fun createButton(): SemanticsNodeInteraction =
        rule.onNode(hasText(Strings.createMediaApp) and hasClickAction() and !hasSetTextAction())

    /** Answers the picker the screen started with a file of these bytes. */
    private fun pick(bytes: ByteArray) {
        // createTempFile gives each call a new name, so the image and the video never overwrite
        // each other.
        val file = File.createTempFile("picked", ".bin", rule.activity.cacheDir).apply { writeBytes(bytes) }
        val activity = shadowOf(rule.activity)
        // The next started request is consumed here, so each call answers exactly one picker
        // launch.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        rule.waitForIdle()
    }

    /**
     * The first emission of the flow is the list as stored at that moment.
     */
    private fun storedApps() = runBlocking { repository.allWebApps.first() }

    /** Waits until the app is saved; the main looper runs meanwhile, as the save returns to the main thread. */
    private fun waitForSaved(condition: () -> Boolean) = rule.waitUntil(30_000) {
        // Queued main-thread work runs before each check of the condition.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }
}
