/*
 * Defines the fixed set of app themes, each a pair of seed colours, with a localized display name
 * and a Material 3 colour scheme derived from the pair for light or dark mode.
 */
package com.brimevo.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import com.brimevo.core.i18n.Strings

/** The app's themes; each gives the colour scheme's primary and secondary colours. */
enum class AppThemeType(val primary: Color, val secondary: Color) {
    /**
     * AURORA is the first entry, and ThemeManager.Settings takes the first entry as its default
     * theme, so reordering entries changes the default. Themes are stored by name, so renaming an
     * entry makes a saved choice of it read as that default.
     */
    AURORA(Color(0xFF26A69A), Color(0xFF7E57C2)),
    CYBERPUNK(Color(0xFFE91E8C), Color(0xFF00B8D4)),
    EMERALD(Color(0xFF2E7D5B), Color(0xFF66BB6A)),
    FOREST(Color(0xFF33691E), Color(0xFF8D6E63)),
    FROST(Color(0xFF0288D1), Color(0xFF80DEEA)),
    GALAXY(Color(0xFF5E35B1), Color(0xFF3949AB)),
    LAVENDER(Color(0xFF8E6CC6), Color(0xFFCE93D8)),
    MIDNIGHT(Color(0xFF283593), Color(0xFF5C6BC0)),
    MINIMAL(Color(0xFF424242), Color(0xFF9E9E9E)),
    NEON_TOKYO(Color(0xFFD500F9), Color(0xFF00E5FF)),
    OCEAN(Color(0xFF0277BD), Color(0xFF26C6DA)),
    ROSE_GOLD(Color(0xFFB76E79), Color(0xFFE0B8A8)),
    SAKURA(Color(0xFFE91E63), Color(0xFFF48FB1)),
    SUNSET(Color(0xFFF4511E), Color(0xFFFFB300)),
    VOLCANO(Color(0xFFBF360C), Color(0xFF5D4037));

    /**
     * Looked up in Strings on every read, so the name follows the current language.
     */
    val displayName: String
        get() = when (this) {
            AURORA -> Strings.themeAurora
            CYBERPUNK -> Strings.themeCyberpunk
            EMERALD -> Strings.themeEmerald
            FOREST -> Strings.themeForest
            FROST -> Strings.themeFrost
            GALAXY -> Strings.themeGalaxy
            LAVENDER -> Strings.themeLavender
            MIDNIGHT -> Strings.themeMidnight
            MINIMAL -> Strings.themeMinimal
            NEON_TOKYO -> Strings.themeNeonTokyo
            OCEAN -> Strings.themeOcean
            ROSE_GOLD -> Strings.themeRoseGold
            SAKURA -> Strings.themeSakura
            SUNSET -> Strings.themeSunset
            VOLCANO -> Strings.themeVolcano
        }

    /** Containers and surfaces are the primary colour mixed toward white (light) or black (dark). */
    fun colorScheme(dark: Boolean): ColorScheme = if (dark) {
        // Fractions are how far toward black: 0.85 leaves 15% of the primary for background and
        // surface, 0.72 gives the highest container a bit more, and containers take 0.5. In dark
        // mode primary and secondary themselves are moved 35% toward white.
        val surface = lerp(primary, Color.Black, 0.85f)
        darkColorScheme(
            primary = lerp(primary, Color.White, 0.35f), secondary = lerp(secondary, Color.White, 0.35f),
            primaryContainer = lerp(primary, Color.Black, 0.5f), secondaryContainer = lerp(secondary, Color.Black, 0.5f),
            background = surface, surface = surface, surfaceContainerHighest = lerp(primary, Color.Black, 0.72f),
        )
    } else {
        // Light mode keeps the seed colours as primary and secondary and moves toward white by 92%
        // for background and surface, 80% for the highest container and 70% for containers.
        val surface = lerp(primary, Color.White, 0.92f)
        lightColorScheme(
            primary = primary, secondary = secondary,
            primaryContainer = lerp(primary, Color.White, 0.7f), secondaryContainer = lerp(secondary, Color.White, 0.7f),
            background = surface, surface = surface, surfaceContainerHighest = lerp(primary, Color.White, 0.8f),
        )
    }
}
