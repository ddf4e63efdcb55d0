package com.brimevo.ui.theme

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** The theme settings of the running app, provided by MainActivity. */
val LocalThemeSettings = compositionLocalOf { ThemeManager.Settings() }

/**
 * SYSTEM reads the device setting, so this must be called during composition.
 */
@Composable
fun ThemeManager.Settings.isDark(): Boolean = when (darkMode) {
    ThemeManager.DarkModeSettings.SYSTEM -> isSystemInDarkTheme()
    ThemeManager.DarkModeSettings.LIGHT -> false
    ThemeManager.DarkModeSettings.DARK -> true
}

// Slide offsets per animation speed: a quarter width at normal speed, the whole width when slow, a sixth when fast.
private fun enterOffset(speed: ThemeManager.AnimationSpeed): (Int) -> Int = when (speed) {
    ThemeManager.AnimationSpeed.NORMAL -> EnterOffsetNormal
    ThemeManager.AnimationSpeed.SLOW -> EnterOffsetSlow
    ThemeManager.AnimationSpeed.FAST -> EnterOffsetFast
}

/**
 * Exit offsets are the negated enter ones, so screens leave on the side opposite to where new ones
 * enter.
 */
private fun exitOffset(speed: ThemeManager.AnimationSpeed): (Int) -> Int = when (speed) {
    ThemeManager.AnimationSpeed.NORMAL -> ExitOffsetNormal
    ThemeManager.AnimationSpeed.SLOW -> ExitOffsetSlow
    ThemeManager.AnimationSpeed.FAST -> ExitOffsetFast
}

/** A screen slides in from the right (from the left when [pop]); none when animations are off. */
fun screenEnterTransition(settings: ThemeManager.Settings, pop: Boolean = false): EnterTransition {
    if (!settings.enableAnimations) return EnterTransition.None
    // Slide and fade share one duration, so both end together: 300 ms at NORMAL.
    val duration = settings.animationSpeed.durationMillis
    // On pop the entering screen uses the negative offset and comes from the left, mirroring
    // forward navigation.
    val offset = if (pop) exitOffset(settings.animationSpeed) else enterOffset(settings.animationSpeed)
    return slideInHorizontally(tween(duration), offset) + fadeIn(tween(duration))
}

/** A screen slides out to the left (to the right when [pop]); none when animations are off. */
fun screenExitTransition(settings: ThemeManager.Settings, pop: Boolean = false): ExitTransition {
    if (!settings.enableAnimations) return ExitTransition.None
    val duration = settings.animationSpeed.durationMillis
    // On pop the leaving screen uses the positive offset and moves right, back the way it came in.
    val offset = if (pop) enterOffset(settings.animationSpeed) else exitOffset(settings.animationSpeed)
    return slideOutHorizontally(tween(duration), offset) + fadeOut(tween(duration))
}

/** A circle behind the content whose alpha pulses. */
fun Modifier.pulseGlow(color: Color, radius: Dp): Modifier = composed {
    // Alpha goes from 0.15 to 0.6 in 1.2 s and back again, so one full pulse takes 2.4 s.
    val alpha = rememberInfiniteTransition(label = "pulseGlow")
        .animateFloat(0.15f, 0.6f, infiniteRepeatable(tween(1200), RepeatMode.Reverse), label = "alpha")
    // The state itself is passed, not its value, so each tick only redraws.
    drawBehind(PulseGlowDrawer(color, radius, alpha))
}

/** A sweep-gradient circle behind the content that turns once every six seconds. */
fun Modifier.rotatingGlow(colors: List<Color>, radius: Dp): Modifier = composed {
    // Linear easing keeps the speed even, and 360 looks like 0, so the restart does not show.
    val rotation = rememberInfiniteTransition(label = "rotatingGlow")
        .animateFloat(0f, 360f, infiniteRepeatable(tween(6000, easing = LinearEasing)), label = "rotation")
    drawBehind(RotatingGlowDrawer(rotation, colors, radius))
}

/** A gradient band that sweeps across the drawn content. */
fun Modifier.shimmer(colors: List<Color>): Modifier = composed {
    // At both 0 and 2 the band lies off the content, so the jump back at the restart does not
    // show.
    val translate = rememberInfiniteTransition(label = "shimmer")
        .animateFloat(0f, 2f, infiniteRepeatable(tween(1500, easing = LinearEasing)), label = "translate")
    drawWithContent(ShimmerDrawer(colors, translate))
}
