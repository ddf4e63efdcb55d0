/*
 * Draws the home screen's animated background from the current theme settings, choosing an
 * enhanced background or one of three plain ones: rising particles, falling petals or twinkling
 * stars. Each plain background keeps its objects in remembered plain objects and moves them in the
 * per-frame step of rememberBackgroundTime. Each Canvas redraws because it reads the time state
 * that function returns. Particle positions are pixels, while petals and stars hold fractions of
 * the canvas that are scaled at draw time.
 */
package com.brimevo.ui.theme

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.animation.core.withInfiniteAnimationFrameNanos
import com.brimevo.ui.theme.enhanced.EnhancedBackground
import com.brimevo.ui.theme.enhanced.hasEnhancedBackground
import kotlin.math.sin
import kotlin.random.Random

/**
 * The animated background behind the home screen while particles are on: the theme's sensor-driven
 * background in the enhanced UI mode (where the theme has one), else the plain particles, petals or stars.
 */
@Composable
fun ThemeBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val settings = LocalThemeSettings.current
    // With particles off nothing is drawn, whatever the theme or UI mode.
    if (!settings.enableParticles) return
    // Both conditions are needed: in enhanced mode a theme without an enhanced background, such as
    // Cyberpunk or Volcano, falls through to the plain choice below.
    if (settings.uiMode == ThemeManager.UiMode.ENHANCED && hasEnhancedBackground(settings.themeType)) {
        EnhancedBackground(settings.themeType, modifier)
        return
    }
    when (settings.themeType) {
        AppThemeType.SAKURA -> SakuraPetalsBackground(modifier)
        AppThemeType.GALAXY, AppThemeType.MIDNIGHT -> StarfieldBackground(settings.themeType.secondary, modifier)
        else -> ParticleBackground(settings.themeType.primary, modifier)
    }
}

/**
 * Seconds since the background started, advanced on every frame, when [onFrame] also gets the frame's
 * step (at most 50 ms). These are infinite-animation frames, which UI tests hold still.
 */
@Composable
internal fun rememberBackgroundTime(onFrame: (Float) -> Unit = {}): State<Float> {
    val time = remember { mutableFloatStateOf(0f) }
    val step by rememberUpdatedState(onFrame)
    LaunchedEffect(Unit) {
        // -1 marks the first frame, which gets a step of 0 since there is no earlier frame time.
        var last = -1L
        while (true) {
            // Nanoseconds become seconds, capped at 0.05 so a long pause advances motion by at
            // most 50 ms; e.g. frames 16,000,000 ns apart give 0.016.
            withInfiniteAnimationFrameNanos { now ->
                val dt = if (last < 0) 0f else ((now - last) / 1e9f).coerceAtMost(0.05f)
                last = now
                // The step runs before the time changes, so objects have moved when the new time
                // triggers a redraw.
                step(dt)
                time.floatValue += dt
            }
        }
    }
    return time
}

/** Particles that rise and fade over their life, then start again at the bottom. */
@Composable
fun ParticleBackground(color: Color, modifier: Modifier = Modifier.fillMaxSize()) {
    // A one-element list holds the last drawn size without being state, so writing it during
    // drawing causes no recomposition; the frame step reads it for respawns.
    val canvasSize = remember { mutableListOf(Size.Zero) }
    // Forty particles start with zero life, so the first frame respawns them, and the first draw
    // respawns them again once the real size is known.
    val particles = remember { List(40) { Particle(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f) } }
    val time = rememberBackgroundTime { dt ->
        particles.forEach { p ->
            p.life -= dt
            if (p.life <= 0f) respawn(p, canvasSize[0])
            p.x += p.velocityX * dt
            p.y += p.velocityY * dt
            // Alpha is the share of life left: 3 s left of a 6 s life gives 0.5, drawn at 0.25
            // after the halving below.
            p.alpha = (p.life / p.maxLife).coerceIn(0f, 1f)
        }
    }
    Canvas(modifier) {
        // Reading the time subscribes this draw to it, so the Canvas redraws each frame although
        // the particles are plain objects.
        time.value
        if (canvasSize[0] != size) {
            canvasSize[0] = size
            // On a size change every particle is respawned for the new size with a random share of
            // its life left, so they do not all fade out together.
            particles.forEach { respawn(it, size); it.life = Random.nextFloat() * it.maxLife }
        }
        particles.forEach { drawCircle(color.copy(alpha = it.alpha * 0.5f), it.radius, Offset(it.x, it.y)) }
    }
}

private fun respawn(p: Particle, size: Size) {
    // In pixels: x across the width, y in the lower half, sideways drift up to 10 px/s either way,
    // rising 20 to 60 px/s (negative y is up), radius 2 to 8 px and a life of 4 to 8 s at full
    // alpha.
    p.x = Random.nextFloat() * size.width
    p.y = size.height * (0.5f + Random.nextFloat() * 0.5f)
    p.velocityX = (Random.nextFloat() - 0.5f) * 20f
    p.velocityY = -20f - Random.nextFloat() * 40f
    p.radius = 2f + Random.nextFloat() * 6f
    p.maxLife = 4f + Random.nextFloat() * 4f
    p.life = p.maxLife
    p.alpha = 1f
}

/** Pink petals that fall, sway and turn, and wrap round from bottom to top. */
@Composable
fun SakuraPetalsBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val petals = remember {
        List(30) {
            Petal(
                Random.nextFloat(), Random.nextFloat(), Random.nextFloat() * 360f, (Random.nextFloat() - 0.5f) * 90f,
                0.03f + Random.nextFloat() * 0.05f, Random.nextFloat() * 6.28f, 0.5f + Random.nextFloat(), 6f + Random.nextFloat() * 8f,
            )
        }
    }
    val time = rememberBackgroundTime { dt ->
        petals.forEach {
            // With fall speeds of 0.03 to 0.08 of the height per second, a petal crosses the
            // screen in about 12 to 33 seconds.
            it.y += it.fallSpeed * dt
            it.rotation += it.rotationSpeed * dt
            // A petal passes 105% of the height before moving to -5% with a new x, so it leaves
            // and enters off-screen.
            if (it.y > 1.05f) { it.y = -0.05f; it.x = Random.nextFloat() }
        }
    }
    Canvas(modifier) {
        val t = time.value
        petals.forEach {
            // Sway is added only at draw time: up to 3% of the width either side, at each petal's
            // own speed and phase.
            val center = Offset((it.x + sin(t * it.swaySpeed + it.swayOffset) * 0.03f) * size.width, it.y * size.height)
            rotate(it.rotation, center) {
                drawOval(Color(0xFFF8BBD0).copy(alpha = 0.8f), Offset(center.x - it.size, center.y - it.size / 2), Size(it.size * 2, it.size))
            }
        }
    }
}

/** Fixed stars that twinkle. */
@Composable
fun StarfieldBackground(color: Color, modifier: Modifier = Modifier.fillMaxSize()) {
    val stars = remember { List(80) { Star(Random.nextFloat(), Random.nextFloat(), 1f + Random.nextFloat() * 2.5f, Random.nextFloat() * 6.28f) } }
    val time = rememberBackgroundTime()
    Canvas(modifier) {
        val t = time.value
        stars.forEach {
            // Alpha swings between 0 and 0.8 with a period of about 3.1 s; the twinkle offset
            // keeps the stars out of step.
            val alpha = 0.4f + 0.4f * sin(t * 2f + it.twinkleOffset)
            drawCircle(color.copy(alpha = alpha), it.size, Offset(it.x * size.width, it.y * size.height))
        }
    }
}
