/*
 * Walks the background music flow of the create screen under Robolectric. Two tracks are uploaded
 * through an answered content picker and both are put in a sequential playlist. The first track's
 * lyrics are timed in the aligner and edited in the LRC editor, and the app is then saved and
 * checked in the database, on disk and in MainViewModel's edit state once reopened.
 * ShadowMediaPlayer and ShadowSystemClock let playback run and give the lyric taps real start
 * times. The helpers upload, select and trackAction work on rows of the available-tracks list,
 * which is the last node with a scroll-to-index action.
 */
package com.brimevo.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.BgmPlayMode
import com.brimevo.data.repository.WebAppRepository
import com.brimevo.ui.viewmodel.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BgmCardTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The same database the tests expect the saved app to land in; it is read back after Save.
     */
    private val repository = WebAppRepository(AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).webAppDao())

    @Before
    fun oneMinuteTracks() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }

    @Test
    fun uploadsTwoTracksTimesLyricsAndKeepsTheConfig() {
        rule.onNodeWithContentDescription(Strings.create).performClick()
        rule.onNodeWithText(Strings.homeCreateWebApp).performClick()
        // Turning background music on reveals the chooseBgm button further down.
        rule.onNodeWithText(Strings.backgroundMusic).performScrollTo().performClick()
        rule.onNodeWithText(Strings.chooseBgm).performScrollTo().performClick()
        // Sequential mode is chosen here and checked later as BgmPlayMode.SEQUENTIAL.
        rule.onNodeWithText(Strings.galleryPlayModeSequential).performClick()

        // The content strings are later compared with the copied audio files.
        upload("Alpha", "content://com.brimevo.test/audio/alpha.mp3", "alpha-audio")
        upload("Beta", "content://com.brimevo.test/audio/beta.ogg", "beta-audio")
        // Selection order sets the playlist order and the sortOrder values 0 and 1.
        select("Alpha")
        select("Beta")

        // Aligner: two pasted lines, each stamped by a tap while the track plays, previewed and saved.
        trackAction("Alpha", Strings.manualAlign)
        // Two lines, "Hello" and "World", which become two timed LRC lines.
        rule.onNodeWithText(Strings.pasteLyrics).performTextInput("Hello\nWorld")
        rule.onNodeWithText(Strings.nextStep).performClick()
        // Several play buttons may be on screen; the last one belongs to the aligner.
        rule.onAllNodesWithContentDescription(Strings.play).onLast().performClick()
        // The system clock moves 1500 ms before each tap, so the stamps land after playback starts
        // and in order; the later checks need start times above zero and not decreasing.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        rule.onNodeWithText(Strings.tapToAlign).performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        rule.onNodeWithText(Strings.tapToAlign).performClick()
        rule.onNodeWithText(Strings.previewLyrics).performClick()
        rule.onNodeWithText("World").assertExists()
        rule.onNodeWithText(Strings.saveLrc).performClick()
        waitForText(Strings.lyricsSaved)
        // Once the snackbar is gone, the lyrics preview shows the timed lines; its Edit opens the LRC editor,
        // where a line is retyped and saved.
        rule.waitUntil(30_000) {
            rule.mainClock.advanceTimeBy(1_000)
            rule.onAllNodesWithText(Strings.lyricsSaved).fetchSemanticsNodes().isEmpty()
        }
        // The row's previewLyrics button opens the saved lines.
        trackAction("Alpha", Strings.previewLyrics)
        rule.onNodeWithText("World").assertExists()
        rule.onNodeWithText(Strings.editLyrics).performClick()
        // The editor shows each line in its own field; the one holding "World" is replaced, so the
        // last line becomes "Earth".
        rule.onNode(hasSetTextAction() and hasText("World")).performTextReplacement("Earth")
        // The Save inside the dialog is picked, because another Save lies behind it.
        rule.onNode(hasText(Strings.save) and hasAnyAncestor(isDialog())).performClick()
        waitForText(Strings.lyricsUpdated)

        rule.onNodeWithText(Strings.btnOk).performClick()
        // The playlist numbers its entries, and the note appears only on Alpha, the track with
        // lyrics; "2. Beta" has none.
        rule.onNodeWithText("1. Alpha ♪").assertExists()
        // Typed last: a text field focused behind the dialogs would keep its cursor blinking.
        rule.onNodeWithText(Strings.appName).performScrollTo().performTextInput("Melody")
        rule.onNodeWithText(Strings.websiteUrl).performTextInput("https://melody.example")
        // Several Save buttons exist, and the first one saves the app.
        rule.onAllNodesWithText(Strings.btnSave).onFirst().performClick()
        // The home list is back once a card's menu button is present.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription(Strings.homeAppMenu).fetchSemanticsNodes().isNotEmpty() }
        rule.scrollToCard("Melody")

        val app = runBlocking { repository.allWebApps.first() }.single { it.name == "Melody" }
        assertTrue(app.bgmEnabled)
        val config = app.bgmConfig!!
        assertEquals(listOf("Alpha", "Beta"), config.playlist.map { it.name })
        // sortOrder follows selection order, and so does the playlist.
        assertEquals(listOf(0, 1), config.playlist.map { it.sortOrder })
        assertEquals(BgmPlayMode.SEQUENTIAL, config.playMode)
        val (alpha, beta) = config.playlist
        // Each track's stored path points to a file that holds the uploaded content.
        assertEquals("alpha-audio", File(alpha.path).readText())
        assertEquals("beta-audio", File(beta.path).readText())
        val lines = alpha.lrcData!!.lines
        assertEquals("Earth", lines.last().text)
        // Every line starts after zero, and the start times never go down from one line to the
        // next.
        assertTrue(lines.all { it.startTime > 0 } && lines.zipWithNext().all { (a, b) -> a.startTime <= b.startTime })
        assertEquals(null, beta.lrcData)
        // The LRC file sits beside the audio under the same base name, and its last line ends with
        // "]Earth" after its time tag.
        assertTrue(File(alpha.path.substringBeforeLast('.') + ".lrc").readText().endsWith("]Earth"))

        // Reopened, the edit screen holds the same BGM config.
        rule.onNode(hasContentDescription(Strings.homeAppMenu) and hasAnyAncestor(hasText("Melody"))).performScrollTo().performClick()
        rule.onNodeWithText(Strings.appMenuEdit).performClick()
        rule.onNodeWithText("1. Alpha ♪").performScrollTo()
        rule.onNodeWithText("2. Beta").assertExists()
        val viewModel = ViewModelProvider(rule.activity)[MainViewModel::class.java]
        // The activity's MainViewModel must hold a BGM config equal to the one in the database.
        assertEquals(config, viewModel.editState.value.bgmConfig)
    }

    /**
     * Polls for up to 30 s until at least one node shows the text.
     */
    private fun waitForText(text: String) = rule.waitUntil(30_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Uploads [content] behind [uri] as a track named [name] through the upload dialog. */
    private fun upload(name: String, uri: String, content: String) {
        rule.onNodeWithContentDescription(Strings.uploadBgm).performClick()
        rule.onNodeWithText(Strings.bgmName).performTextInput(name)
        val picked = Uri.parse(uri)
        // The shadow content resolver will serve content for this URI when the app opens it.
        shadowOf(rule.activity.contentResolver).registerInputStream(picked, content.byteInputStream())
        rule.onNodeWithText(Strings.selectMusic).performClick()
        val activity = shadowOf(rule.activity)
        // The picker the app started for a result is answered with RESULT_OK and the picked URI as
        // the data.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        rule.onNodeWithText(Strings.upload).performClick()
        // The upload dialog has closed once its name field is gone.
        rule.waitUntil(30_000) { rule.onAllNodesWithText(Strings.bgmName).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * The last node that supports scrolling to an index is taken to be the available-tracks list.
     */
    private fun list() = rule.onAllNodes(hasScrollToIndexAction()).onLast()

    /** Adds the available track [name] to the playlist. */
    private fun select(name: String) {
        // The row is the clickable node that shows the name; scrolling to it first lets the row's
        // children be found.
        list().performScrollToNode(hasText(name) and hasClickAction())
        // The toggle inside that row adds the track to, or takes it from, the playlist.
        rule.onNode(isToggleable() and hasAnyAncestor(hasText(name) and hasClickAction())).performClick()
    }

    /** Clicks the button described [action] on the available track [name]'s row. */
    private fun trackAction(name: String, action: String) {
        list().performScrollToNode(hasText(name) and hasClickAction())
        // Matches a button by its content description inside the row for [name].
        rule.onNode(hasContentDescription(action) and hasAnyAncestor(hasText(name) and hasClickAction())).performClick()
    }
}
