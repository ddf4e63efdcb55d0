package com.brimevo.util

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.brimevo.LocalHttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUpdateCheckerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun check(url: String?, current: String = "1.9.5"): Result<AppUpdateChecker.UpdateInfo> {
        context.getSharedPreferences(AppUpdateChecker.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(AppUpdateChecker.KEY_UPDATE_URL, url).commit()
        return runBlocking { AppUpdateChecker.checkUpdate(context, current) }
    }

    @Test
    fun comparesVersionsPartByPartAsNumbers() {
        assertTrue(AppUpdateChecker.compareVersions("1.10.0", "1.9.5") > 0)
        assertTrue(AppUpdateChecker.compareVersions("1.9.5", "v2.0") < 0)
        assertEquals(0, AppUpdateChecker.compareVersions("v1.9", "1.9.0"))
        assertEquals(0, AppUpdateChecker.compareVersions("2.0.0-beta", "2.0.0"))
    }

    @Test
    fun aNewerVersionComesWithItsNotesAndTheSameVersionIsNoUpdate() {
        LocalHttpServer(
            "/newer" to """{"versionName":"1.10.0","releaseNotes":"Faster start","downloadUrl":"http://127.0.0.1/app.apk"}""",
            "/same" to """{"versionName":"v1.9.5","releaseNotes":"","downloadUrl":""}""",
        ).use { server ->
            val newer = check(server.url("/newer")).getOrThrow()
            assertTrue(newer.hasUpdate)
            assertEquals("Faster start", newer.releaseNotes)
            assertEquals("http://127.0.0.1/app.apk", newer.downloadUrl)
            assertFalse(check(server.url("/same")).getOrThrow().hasUpdate)
        }
    }

    @Test
    fun noSettingOrNoAnswerIsAFailure() {
        assertEquals("No update URL is set", check(null).exceptionOrNull()?.message)
        val closed = LocalHttpServer().use { it.url("/update") }
        assertTrue(check(closed).isFailure)
    }
}
