/*
 * Round-trips WebApp records through WebAppRepository on an in-memory Room AppDatabase.
 * AppCategoryRepository is used alongside it for the category that the first app references. The
 * first app sets values in many nested config objects, so the equality check after reading it back
 * shows that each field survives its storage conversion. The second test calls Converters directly
 * on JSON that has only some of the fields. The database is closed after each test.
 */
package com.brimevo.data.repository

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.brimevo.core.activation.ActivationCode
import com.brimevo.core.activation.ActivationCodeType
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.*
import com.brimevo.ui.data.converter.Converters
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebAppRepositoryTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own empty in-memory
     * database.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()
    private val apps = WebAppRepository(db.webAppDao())
    private val categories = AppCategoryRepository(db.appCategoryDao())

    @After
    fun close() = db.close()

    @Test
    fun storesSearchesUpdatesActivatesAndDeletesApps() = runBlocking {
        // createCategory returns the generated row id, which becomes the app's categoryId.
        val categoryId = categories.createCategory(AppCategory(name = "Tools", icon = null, color = "#FF0000", sortOrder = 0))
        // Every nested config is given explicit values. A field that the converters drop or reset
        // would therefore break the equality checks below.
        val html = WebApp(
            name = "Notes", url = "file:///notes", appType = AppType.HTML, categoryId = categoryId, createdAt = 1, updatedAt = 1,
            htmlConfig = HtmlConfig(htmlFiles = listOf(HtmlFile("index.html", "/h/index.html", HtmlFileType.HTML))),
            activationCodes = listOf("ABC"),
            activationCodeList = listOf(ActivationCode("ABC", ActivationCodeType.COMBINED, 86_400_000, 3, null)),
            webViewConfig = WebViewConfig(userScripts = listOf(UserScript("alert(1)", runAt = ScriptRunTime.DOCUMENT_START))),
            bgmConfig = BgmConfig(playlist = listOf(BgmItem(name = "a", path = "/a.mp3", lrcData = LrcData(listOf(LrcLine(500, "la"))))), lyricsTheme = LrcTheme("karaoke")),
            forcedRunConfig = ForcedRunConfig(enabled = true, mode = ForcedRunMode.COUNTDOWN),
            announcement = Announcement(title = "Hi", content = "news", linkUrl = "https://example.com"),
            splashConfig = SplashConfig(durationMs = 5000, videoEndMs = 3000)
        )
        val gallery = WebApp(
            name = "Photos", url = "", appType = AppType.GALLERY, createdAt = 2, updatedAt = 2,
            galleryConfig = GalleryConfig(items = listOf(GalleryItem(categoryId = "c1")), categories = listOf(GalleryCategory("c1"))),
            mediaConfig = MediaConfig("content://m/1", orientation = SplashOrientation.LANDSCAPE),
            autoStartConfig = AutoStartConfig(scheduledTime = "07:30", scheduledDays = listOf(1, 7)),
            adBlockRules = listOf("ads.example"), extensionModuleIds = listOf("m1")
        )
        val htmlId = apps.createWebApp(html)
        val galleryId = apps.createWebApp(gallery)
        // The stored app must equal the original, with only the generated id filled in.
        assertEquals(html.copy(id = htmlId), apps.getWebAppById(htmlId).first())
        assertEquals(gallery.copy(id = galleryId), apps.getWebAppById(galleryId).first())
        // The lowercase query phot matches Photos and does not match Notes.
        assertEquals(listOf("Photos"), apps.searchWebApps("phot").first().map { it.name })

        apps.updateWebApp(html.copy(id = htmlId, name = "Notebook"))
        // The rename is visible in allWebApps, which lists the renamed app first and Photos
        // second.
        assertEquals(listOf("Notebook", "Photos"), apps.allWebApps.first().map { it.name })

        // updateActivationStatus changes the flag by id alone, without passing the whole app.
        apps.updateActivationStatus(galleryId, true)
        assertTrue(apps.getWebAppById(galleryId).first()!!.isActivated)

        // Deleting the app leaves only the other app, and it does not remove the category.
        apps.deleteWebApp(html.copy(id = htmlId))
        assertEquals(listOf(galleryId), apps.allWebApps.first().map { it.id })
        // The category reads back with its generated id filled in.
        assertEquals(listOf(AppCategory(categoryId, "Tools", null, "#FF0000", 0)), categories.allCategories.first())
    }

    @Test
    fun storedJsonWithoutNewerFieldsKeepsTheirDefaults() {
        // JSON that holds a single key decodes to an object whose other fields keep their
        // constructor defaults.
        val converters = Converters()
        assertEquals(WebViewConfig(showRefresh = false), converters.toWebViewConfig("{\"showRefresh\":false}"))
        assertEquals(Announcement(title = "t"), converters.toAnnouncement("{\"title\":\"t\"}"))
    }
}
