/*
 * Exercises MainViewModel's handling of picked icon and splash files, using a real cache file as
 * the picked Uri. After each call the main looper is drained so that the view model's work reaches
 * editState before the test reads it. Picking a second icon must delete the first icon's file
 * while the new copy has the same content, and clearing the splash media must delete its file and
 * clear the path.
 */
package com.brimevo.ui.viewmodel

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val viewModel = MainViewModel(application)
    private val picked = Uri.fromFile(File(application.cacheDir, "picked.png").apply { writeText("image") })

    /**
     * Runs every task queued on the main looper, which the view model's updates are assumed to
     * need.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anotherIconReplacesAndDeletesTheOldFile() {
        viewModel.handleIconSelected(picked)
        idle()
        // The !! expects the icon path to be set once the first pick has been handled.
        val first = File(viewModel.editState.value.iconPath!!)
        viewModel.handleIconSelected(picked)
        idle()
        // The old file is gone even though the same source was picked twice, so each pick makes a
        // new file.
        assertFalse(first.exists())
        assertEquals("image", File(viewModel.editState.value.iconPath!!).readText())
    }

    @Test
    fun clearingSplashMediaDeletesItsFile() {
        viewModel.handleSplashMediaSelected(picked, isVideo = true)
        idle()
        val media = File(viewModel.editState.value.splashMediaPath!!)
        viewModel.clearSplashMedia()
        idle()
        assertFalse(media.exists())
        assertNull(viewModel.editState.value.splashMediaPath)
    }
}
