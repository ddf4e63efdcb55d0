package com.brimevo.ui.theme

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeManagerTest {
    @Test
    fun everySettingIsStoredAndReadBack() = runBlocking {
        val manager = ThemeManager.getInstance(ApplicationProvider.getApplicationContext())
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
        assertEquals(expected, manager.settings.first())
    }
}
