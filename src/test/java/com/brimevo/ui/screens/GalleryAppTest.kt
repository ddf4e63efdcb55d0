/*
 * Drives the gallery app flow through MainActivity's Compose UI under Robolectric and checks both
 * what the repository stores and what the player shows. The first test creates a gallery by
 * answering the media picker with three cache files and sorting two of them into categories. It
 * then saves, renames through the edit path and plays the gallery. The second test stores a
 * gallery straight through the repository and plays it with looping off. Video length comes from
 * the ShadowMediaPlayer info provider set in setUp, and the videos only move on when playFor idles
 * the main looper for a span of time.
 */
package com.brimevo.ui.screens

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.MimeTypeMap
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AppType
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.GalleryItem
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GalleryAppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Reads the same database the screens save to, so stored() sees saved apps and the second
     * test's createWebApp shows up on the home list.
     */
    private val repository = WebAppRepository(AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).webAppDao())

    @Before
    fun setUp() {
        // The file URIs from pickMany need these mappings to resolve to image/png and video/mp4,
        // which the expected item types IMAGE, IMAGE, VIDEO rest on.
        shadowOf(MimeTypeMap.getSingleton()).apply {
            addExtensionMimeTypeMapping("png", "image/png")
            addExtensionMimeTypeMapping("mp4", "video/mp4")
        }
        // Every video lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
    }

    @Test
    fun createsEditsAndPlaysAGallery() {
        // hasClickAction tells the gallery option apart from other nodes showing the same text.
        rule.onNodeWithContentDescription(Strings.create).performClick()
        rule.onNode(hasText(Strings.galleryApp) and hasClickAction()).performClick()
        rule.onNodeWithText(Strings.galleryAddMedia).performClick()
        // Adding media starts an activity for result, which pickMany answers; the picking order
        // becomes the items' order asserted below.
        pickMany("a.png", "b.png", "c.mp4")
        rule.waitUntil(30_000) { rule.onAllNodes(hasContentDescription("c.mp4")).fetchSemanticsNodes().isNotEmpty() }

        // Each category gets its own dialog: the add button, the dialog's only text field, then
        // Add. Cats goes first, so it becomes categories[0].
        rule.onNodeWithText(Strings.categories).performClick()
        listOf("Cats", "Dogs").forEach { name ->
            rule.onNode(hasText(Strings.galleryAddCategory) and hasClickAction()).performClick()
            rule.onNode(hasSetTextAction()).performTextInput(name)
            rule.onNodeWithText(Strings.btnAdd).performClick()
        }
        rule.onNodeWithText(Strings.media).performClick()
        // b.png is left out, so its categoryId stays null, which is the middle entry asserted
        // below.
        putInCategory("a.png", "Cats")
        putInCategory("c.mp4", "Dogs")
        rule.onNodeWithText(Strings.settings).performClick()
        rule.onNode(hasText(Strings.labelAppName) and hasSetTextAction()).performTextInput("Pets")
        rule.onNode(hasText(Strings.create) and hasClickAction()).performClick()
        waitForSaved { stored("Pets") != null }

        val created = stored("Pets")!!
        val config = created.galleryConfig!!
        assertEquals(AppType.GALLERY, created.appType)
        // Items keep picking order. a.png points at Cats, b.png at no category and c.mp4 at Dogs.
        assertEquals(listOf(AppType.IMAGE, AppType.IMAGE, AppType.VIDEO), config.items.map { it.type })
        assertEquals(listOf("Cats", "Dogs"), config.categories.map { it.name })
        assertEquals(listOf(config.categories[0].id, null, config.categories[1].id), config.items.map { it.categoryId })
        // The test never changes these options, so they hold the values a new gallery is saved
        // with.
        assertFalse(config.shuffleOnLoop)
        assertTrue(config.showThumbnailBar)

        // Editing opens the gallery again; saving updates the same app.
        rule.scrollToCard("Pets")
        // The menu button is matched through its parent holding the text Pets, so other cards'
        // menu buttons with the same description don't match.
        rule.onNode(hasContentDescription(Strings.homeAppMenu) and hasParent(hasText("Pets"))).performClick()
        rule.onNodeWithText(Strings.appMenuEditCore).performClick()
        rule.waitUntil(30_000) { rule.onAllNodes(hasContentDescription("c.mp4")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(Strings.settings).performClick()
        // performTextReplacement swaps the whole name, whereas performTextInput earlier typed into
        // the new app's field.
        rule.onNode(hasText(Strings.labelAppName) and hasSetTextAction()).performTextReplacement("Pets 2")
        rule.onNode(hasText(Strings.create) and hasClickAction()).performClick()
        waitForSaved { stored("Pets 2") != null }
        // Everything but name and updatedAt must equal the created app, id and galleryConfig
        // included, so the edit changed the same record. updatedAt is zeroed on both sides because
        // it may differ.
        assertEquals(created.copy(name = "Pets 2", updatedAt = 0), stored("Pets 2")!!.copy(updatedAt = 0))

        // The player pages to the video by its thumbnail; when the video ends it loops to the first item.
        rule.scrollToCard("Pets 2")
        rule.onNodeWithText("Pets 2").performClick()
        // The counter reads position / total.
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("1 / 3")).fetchSemanticsNodes().isNotEmpty() }
        // The thumbnail is matched by its description plus a click action, and tapping it pages
        // the player to the third item.
        rule.onNode(hasContentDescription("c.mp4") and hasClickAction()).performClick()
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("3 / 3")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription(Strings.galleryPlayerPlay).performClick()
        // Two seconds of looper time outlast the one-second video from setUp, so it ends.
        playFor(Duration.ofSeconds(2))
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("1 / 3")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun withoutLoopThePlayerMovesOnFromAVideoButStopsAfterTheLast() {
        // Video, image, video covers both ways of moving on: a video ending and the image
        // interval.
        val items = listOf(item("d.mp4", AppType.VIDEO), item("e.png", AppType.IMAGE), item("f.mp4", AppType.VIDEO))
        runBlocking {
            repository.createWebApp(WebApp(name = "Reel", url = "", appType = AppType.GALLERY, galleryConfig = GalleryConfig(items = items, loop = false, autoPlay = true, imageInterval = 1)))
        }
        rule.scrollToCard("Reel")
        rule.onNodeWithText("Reel").performClick()
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("1 / 3")).fetchSemanticsNodes().isNotEmpty() }
        playFor(Duration.ofSeconds(2))
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("2 / 3")).fetchSemanticsNodes().isNotEmpty() }
        // The image's time passes on the Compose main clock here, while videos run on looper time
        // in playFor.
        rule.mainClock.advanceTimeBy(1_500)
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("3 / 3")).fetchSemanticsNodes().isNotEmpty() }
        // With loop false, the last video ending leaves the counter at 3 / 3, even after another
        // 1_500 of clock time.
        playFor(Duration.ofSeconds(2))
        rule.mainClock.advanceTimeBy(1_500)
        rule.onNodeWithText("3 / 3").assertExists()
    }

    /**
     * Opens an item's dialog from its thumbnail, chooses the category by its text and confirms
     * with OK.
     */
    private fun putInCategory(item: String, category: String) {
        rule.onNode(hasContentDescription(item) and hasClickAction()).performClick()
        rule.onNode(hasText(category) and hasClickAction()).performClick()
        rule.onNodeWithText(Strings.btnOk).performClick()
    }

    private fun item(name: String, type: AppType) = GalleryItem(path = file(name).absolutePath, type = type, name = name)

    /**
     * Writes a one-byte file so the path exists. writeBytes overwrites any file of that name left
     * in cacheDir.
     */
    private fun file(name: String) = File(rule.activity.cacheDir, name).apply { writeBytes(byteArrayOf(1)) }

    /** Answers the picker the screen started with these files. */
    private fun pickMany(vararg names: String) {
        val uris = names.map { Uri.fromFile(file(it)) }
        // ClipData starts from the first URI and adds the rest in order, so names must not be
        // empty, because uris[0] would throw.
        val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        val activity = shadowOf(rule.activity)
        // RESULT_OK with clipData set is the multiple-selection result the screen reads.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        rule.waitForIdle()
    }

    /** Lets the videos' players run for this long. */
    private fun playFor(duration: Duration) {
        rule.waitForIdle()
        // Moves the looper's clock by duration, which is what lets the one-second videos finish.
        // The idles around it let Compose settle.
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        rule.waitForIdle()
    }

    /**
     * Takes one snapshot of allWebApps and returns the first app with exactly that name, or null.
     */
    private fun stored(name: String) = runBlocking { repository.allWebApps.first() }.firstOrNull { it.name == name }

    /** Waits until the app is saved; the main looper runs meanwhile, as the save returns to the main thread. */
    private fun waitForSaved(condition: () -> Boolean) = rule.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }
}
