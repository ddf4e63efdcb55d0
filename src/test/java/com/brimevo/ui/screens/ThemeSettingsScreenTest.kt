/*
 * Checks that theme picks and dark mode recolour the home screen's top bar and survive recreating
 * the activity. GraphicsMode NATIVE makes Robolectric draw real pixels. awaitTopBarColour reads a
 * pixel from the drawn decor view and compares it with the theme's surface colour within a
 * tolerance. Settings start from values set straight on ThemeManager and change through the theme
 * screen, which is opened from the top bar's unlabelled overflow button. restoreDefaults resets
 * them after each test.
 */
package com.brimevo.ui.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.ui.theme.AppThemeType
import com.brimevo.ui.theme.ThemeManager
import com.brimevo.ui.theme.restoreDefaults
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeSettingsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * getInstance gives the manager whose settings the test sets, reads back and resets.
     */
    private val manager = ThemeManager.getInstance(ApplicationProvider.getApplicationContext())

    @After
    fun restoreDefaults() = runBlocking { manager.restoreDefaults() }

    @Test
    fun themesAndDarkModeRecolourTheHomeScreenAndAreKeptAfterARestart() {
        // Starting from light mode, animations on and particles off means each change below moves
        // to a known value: dark, animations off and particles on.
        runBlocking {
            manager.setDarkMode(ThemeManager.DarkModeSettings.LIGHT)
            manager.setEnableAnimations(true)
            manager.setEnableParticles(false)
        }
        // Picking Sakura and then Ocean checks a real change of theme, not just whichever theme
        // was there at the start.
        pickTheme(AppThemeType.SAKURA)
        awaitTopBarColour(AppThemeType.SAKURA.colorScheme(dark = false).surface)
        pickTheme(AppThemeType.OCEAN)
        awaitTopBarColour(AppThemeType.OCEAN.colorScheme(dark = false).surface)

        openThemeSettings()
        rule.onNodeWithText(Strings.themeTabDisplay).performClick()
        // Each effects switch is clicked once, so animations turn off and particles turn on.
        rule.onNodeWithText(Strings.darkModeDark).performClick()
        rule.onNodeWithText(Strings.themeTabEffects).performClick()
        rule.onNodeWithText(Strings.enableAnimations).performClick()
        rule.onNodeWithText(Strings.enableParticles).performClick()
        rule.onNodeWithContentDescription(Strings.back).performClick()
        // Back on the home screen, the top bar must show Ocean's dark surface.
        awaitTopBarColour(AppThemeType.OCEAN.colorScheme(dark = true).surface)

        // recreate() rebuilds the activity, so the dark Ocean colour has to come from the stored
        // settings.
        rule.activityRule.scenario.recreate()
        awaitTopBarColour(AppThemeType.OCEAN.colorScheme(dark = true).surface)
        val kept = runBlocking { manager.settings.first() }
        // Compares theme, dark mode, animations and particles, in that order.
        assertEquals(
            listOf(AppThemeType.OCEAN, ThemeManager.DarkModeSettings.DARK, false, true),
            listOf(kept.themeType, kept.darkMode, kept.enableAnimations, kept.enableParticles),
        )
    }

    /** The top bar's overflow button is the one beside search without a label of its own. */
    private fun openThemeSettings() {
        // keyNotDefined(ContentDescription) rules out described siblings such as search, which
        // leaves the overflow button.
        rule.onNode(
            hasClickAction() and hasAnySibling(hasContentDescription(Strings.search)) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription),
        ).performClick()
        rule.onNodeWithText(Strings.themeSettings).performClick()
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(Strings.themeTabThemes)).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun pickTheme(type: AppThemeType) {
        openThemeSettings()
        // performScrollTo reaches themes further down the list before clicking.
        rule.onNodeWithText(type.displayName).performScrollTo().performClick()
        // Waits for the stored theme, so the pick is saved before going back.
        rule.waitUntil(30_000) { runBlocking { manager.settings.first() }.themeType == type }
        rule.onNodeWithContentDescription(Strings.back).performClick()
    }

    /** Draws the window and reads the top bar at the left edge, level with the search button. */
    private fun awaitTopBarColour(expected: Color) {
        rule.waitUntil(30_000) {
            // The search button's bounds are read on every try, and y is its vertical centre.
            val y = rule.onAllNodesWithContentDescription(Strings.search)[0].fetchSemanticsNode().boundsInWindow.center.y
            val view = rule.activity.window.decorView
            // A new ARGB_8888 bitmap the size of the decor view receives a full draw. x = 2
            // samples just inside the left edge.
            val window = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(window))
            val pixel = Color(window.getPixel(2, y.toInt()))
            // Channels are floats in 0..1, so 0.02 allows about 5 of 255 per channel. Alpha is not
            // compared.
            listOf(pixel.red - expected.red, pixel.green - expected.green, pixel.blue - expected.blue).all { abs(it) < 0.02f }
        }
    }
}
