/*
 * Round-trips every ThemeManager setting: each setter is given a value, and the whole Settings
 * taken from the first emission of the settings flow must equal the expected copy. ThemeManager is
 * a shared instance for the process, so restoreDefaults runs after the test and writes every field
 * of a default Settings back through the same setters; being internal, other tests in the package
 * can call it as well.
 */
package com.brimevo.ui.theme

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeManagerTest {
    /**
     * getInstance hands out one shared manager, so values written here persist into later tests
     * unless they are reset.
     */
    private val manager = ThemeManager.getInstance(ApplicationProvider.getApplicationContext())

    @After
    fun restoreDefaults() = runBlocking { manager.restoreDefaults() }

    @Test
    fun everySettingIsStoredAndReadBack() = runBlocking {
        manager.setThemeType(AppThemeType.VOLCANO)
        manager.setUiMode(ThemeManager.UiMode.ENHANCED)
        manager.setDarkMode(ThemeManager.DarkModeSettings.DARK)
        manager.setEnableAnimations(false)
        manager.setAnimationSpeed(ThemeManager.AnimationSpeed.FAST)
        manager.setEnableParticles(true)
        manager.setEnableSound(true)
        manager.setEnableHaptics(false)
        val expected = ThemeManager.Settings(
            AppThemeType.VOLCANO, ThemeManager.UiMode.ENHANCED, ThemeManager.DarkModeSettings.DARK,
            enableAnimations = false, animationSpeed = ThemeManager.AnimationSpeed.FAST,
            enableParticles = true, enableSound = true, enableHaptics = false,
        )
        // first() reads the current value of the flow, so it sees all eight setter calls, which
        // have returned by this point.
        assertEquals(expected, manager.settings.first())
    }
}

/** The settings are one store per process, so the tests that change them put the defaults back. */
internal suspend fun ThemeManager.restoreDefaults() {
    // A Settings built with no arguments supplies the defaults, so its constructor's default
    // values define what restoring means.
    val defaults = ThemeManager.Settings()
    setThemeType(defaults.themeType)
    setUiMode(defaults.uiMode)
    setDarkMode(defaults.darkMode)
    setEnableAnimations(defaults.enableAnimations)
    setAnimationSpeed(defaults.animationSpeed)
    setEnableParticles(defaults.enableParticles)
    setEnableSound(defaults.enableSound)
    setEnableHaptics(defaults.enableHaptics)
}
