/*
 * Draws the per-theme backgrounds of the enhanced UI mode, each one moving with the device's tilt.
 * EnhancedBackground picks one by theme. Each background keeps its tilt in remembered float states
 * written by an accelerometer listener; that listener is registered through AccelerometerEffect
 * and registerAccelerometer and handed to the disposable that is returned when the effect starts.
 * Motion comes from rememberBackgroundTime: its per-frame step moves stored objects such as snow,
 * clouds and shooting stars, and each Canvas reads the time and tilt states, so it redraws on
 * every frame and sensor change. Galaxy and Midnight share the shooting-star step and drawing.
 */
package com.brimevo.ui.theme.enhanced

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import com.brimevo.ui.theme.AppThemeType
import com.brimevo.ui.theme.Particle
import com.brimevo.ui.theme.rememberBackgroundTime
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/** Cyberpunk and Volcano have no sensor-driven background; they keep the plain one. */
fun hasEnhancedBackground(type: AppThemeType) = type != AppThemeType.CYBERPUNK && type != AppThemeType.VOLCANO

/** The sensor-driven background of [type]. */
@Composable
fun EnhancedBackground(type: AppThemeType, modifier: Modifier = Modifier.fillMaxSize()) {
    // Must agree with hasEnhancedBackground: Cyberpunk and Volcano compose nothing here, which
    // ThemeBackground avoids by checking that function first.
    when (type) {
        AppThemeType.AURORA -> AuroraEnhancedBackground(modifier)
        AppThemeType.EMERALD -> EmeraldEnhancedBackground(modifier)
        AppThemeType.FOREST -> ForestEnhancedBackground(modifier)
        AppThemeType.FROST -> FrostEnhancedBackground(modifier)
        AppThemeType.GALAXY -> GalaxyEnhancedBackground(modifier)
        AppThemeType.LAVENDER -> LavenderEnhancedBackground(modifier)
        AppThemeType.MIDNIGHT -> MidnightEnhancedBackground(modifier)
        AppThemeType.MINIMAL -> MinimalEnhancedBackground(modifier)
        AppThemeType.NEON_TOKYO -> NeonTokyoEnhancedBackground(modifier)
        AppThemeType.OCEAN -> OceanEnhancedBackground(modifier)
        AppThemeType.ROSE_GOLD -> RoseGoldEnhancedBackground(modifier)
        AppThemeType.SAKURA -> SakuraEnhancedBackground(modifier)
        AppThemeType.SUNSET -> SunsetEnhancedBackground(modifier)
        AppThemeType.CYBERPUNK, AppThemeType.VOLCANO -> Unit
    }
}

/**
 * Registers the listener that [start] makes on the accelerometer while composed (again when [key]
 * changes); the result that [start] returns unregisters it.
 */
@Composable
internal fun AccelerometerEffect(key: Any? = Unit, start: (Context) -> DisposableEffectResult) {
    val context = LocalContext.current
    // With the default key the listener is registered once for as long as the background stays
    // composed.
    DisposableEffect(key) { start(context) }
}

internal fun registerAccelerometer(context: Context, listener: SensorEventListener): SensorManager {
    // The manager is returned even when the device has no accelerometer and nothing is registered,
    // so every disposable built from it still gets a manager.
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
        sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_GAME)
    }
    return sensorManager
}

/** Three waving bands of light; the tilt moves their phase and height. */
@Composable
fun AuroraEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val tiltX = remember { mutableFloatStateOf(0f) }
    val tiltY = remember { mutableFloatStateOf(0f) }
    AccelerometerEffect { context -> AuroraSensorListener(tiltX, tiltY).let { AuroraSensorDisposable(registerAccelerometer(context, it), it) } }
    val time = rememberBackgroundTime()
    Canvas(modifier) {
        val t = time.value
        // Bands sit at 20%, 32% and 44% of the height and shift 30 px per unit of tiltY.
        listOf(Color(0xFF00E5A0), Color(0xFF00B8D4), Color(0xFF7C4DFF)).forEachIndexed { i, color ->
            val baseY = size.height * (0.2f + 0.12f * i) + tiltY.floatValue * 30f
            val path = Path()
            // 41 points per band; the phase runs 0 to 9.4 radians across the width, about one and
            // a half waves of 40 px amplitude, moved by time, band index and tiltX.
            for (step in 0..40) {
                val x = step / 40f * size.width
                val y = baseY + sin(step / 40f * 9.4f + t * 0.6f + i + tiltX.floatValue) * 40f
                if (step == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            drawPath(path, color.copy(alpha = 0.3f), style = Stroke(width = 50f, cap = StrokeCap.Round))
        }
    }
}

/**
 * Soft circles in fixed places that drift a little and follow the tilt, nearer ones further; the
 * listener that [start] registers keeps the tilt.
 */
@Composable
private fun TiltBokehBackground(
    modifier: Modifier,
    colors: List<Color>,
    start: (Context, MutableFloatState, MutableFloatState) -> DisposableEffectResult,
) {
    val tiltX = remember { mutableFloatStateOf(0f) }
    val tiltY = remember { mutableFloatStateOf(0f) }
    AccelerometerEffect { context -> start(context, tiltX, tiltY) }
    val time = rememberBackgroundTime()
    Canvas(modifier) {
        val t = time.value
        // Places come from multiples of 0.618 and 0.382 taken modulo 1; e.g. i = 2 gives x at
        // 23.6% and y at 86.4% of the canvas, depth 3 and radius 44 px.
        for (i in 0 until 14) {
            // Depth 1 to 3 scales the tilt shift at 8 px per unit per depth step, so
            // deeper-numbered circles move further; the time adds a 10 px drift.
            val depth = 1 + i % 3
            val center = Offset(
                (i * 0.618f % 1f) * size.width - tiltX.floatValue * 8f * depth + sin(t * 0.5f + i) * 10f,
                ((i * 0.382f + 0.1f) % 1f) * size.height + tiltY.floatValue * 8f * depth + cos(t * 0.4f + i) * 10f,
            )
            // Colours cycle through the list by index, so any non-empty list works.
            drawCircle(colors[i % colors.size].copy(alpha = 0.22f), 20f + (i % 5) * 12f, center)
        }
    }
}

/**
 * Emerald, Rose Gold and Minimal differ only in their colour lists and the listener and disposable
 * types they register.
 */
@Composable
fun EmeraldEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) =
    TiltBokehBackground(modifier, listOf(Color(0xFF2E7D5B), Color(0xFF66BB6A), Color(0xFFA5D6A7))) { context, tiltX, tiltY ->
        EmeraldTiltListener(tiltX, tiltY).let { EmeraldSensorDisposable(registerAccelerometer(context, it), it) }
    }

@Composable
fun RoseGoldEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) =
    TiltBokehBackground(modifier, listOf(Color(0xFFB76E79), Color(0xFFE0B8A8), Color(0xFFF3D9CF))) { context, tiltX, tiltY ->
        RoseGoldTiltListener(tiltX, tiltY).let { RoseGoldSensorDisposable(registerAccelerometer(context, it), it) }
    }

@Composable
fun MinimalEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) =
    TiltBokehBackground(modifier, listOf(Color(0xFF9E9E9E), Color(0xFF616161))) { context, tiltX, tiltY ->
        MinimalSensorListener(tiltX, tiltY).let { MinimalSensorDisposable(registerAccelerometer(context, it), it) }
    }

/** Snow that falls and blows sideways with the tilt. */
@Composable
fun FrostEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val tiltX = remember { mutableFloatStateOf(0f) }
    AccelerometerEffect { context -> FrostSensorListener(tiltX).let { FrostSensorDisposable(registerAccelerometer(context, it), it) } }
    val flakes = remember {
        // Flakes start at random fractions of the canvas, each with its own fall speed, radius and
        // alpha.
        List(60) { Particle(Random.nextFloat(), Random.nextFloat(), 0f, 0.04f + Random.nextFloat() * 0.06f, 1.5f + Random.nextFloat() * 3f, 0.5f + Random.nextFloat() * 0.5f, 0f, 0f) }
    }
    val time = rememberBackgroundTime { dt ->
        flakes.forEach {
            // Tilt pushes a flake 0.02 of the width per second per unit against it; adding 1
            // before the modulo keeps x within 0 to 1 when it goes below 0, e.g. -0.01 becomes
            // 0.99.
            it.x = (it.x - tiltX.floatValue * 0.02f * dt + 1f) % 1f
            it.y += it.velocityY * dt
            // A flake past the bottom restarts at the top with the same x.
            if (it.y > 1f) it.y = 0f
        }
    }
    Canvas(modifier) {
        val t = time.value
        // Drawn x adds a 6 px sway and an offset of 4 px per radius unit per unit of tilt, so
        // larger flakes lean further.
        flakes.forEachIndexed { i, it ->
            val x = it.x * size.width + sin(t + i) * 6f - tiltX.floatValue * it.radius * 4f
            // Each flake is two circles: one at twice the radius with the flake's alpha, and one
            // at the radius with half that alpha.
            drawCircle(Color(0xFFE1F5FE).copy(alpha = it.alpha), it.radius * 2f, Offset(x, it.y * size.height))
            drawCircle(Color(0xFF4FC3F7).copy(alpha = it.alpha * 0.5f), it.radius, Offset(x, it.y * size.height))
        }
    }
}

/** A neon perspective grid whose vanishing point follows the sideways tilt. */
@Composable
fun NeonTokyoEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val tiltX = remember { mutableFloatStateOf(0f) }
    AccelerometerEffect { context -> NeonTokyoSensorListener(tiltX).let { NeonTokyoSensorDisposable(registerAccelerometer(context, it), it) } }
    val time = rememberBackgroundTime()
    Canvas(modifier) {
        val horizon = size.height * 0.55f
        // The vanishing point sits on the horizon, 55% down, moving 30 px per unit of tilt against
        // it.
        val vanish = Offset(size.width / 2 - tiltX.floatValue * 30f, horizon)
        val magenta = Color(0xFFE040FB).copy(alpha = 0.45f)
        // 17 lines fan from the vanishing point to the bottom edge a sixth of the width apart, so
        // the outer ones end beyond the canvas.
        for (i in -8..8) drawLine(magenta, vanish, Offset(size.width / 2 + i * size.width / 6, size.height), 2f)
        // The horizontal lines advance one spacing every 2 seconds.
        val scroll = time.value * 0.5f % 1f
        for (i in 0 until 8) {
            val f = (i + scroll) / 8f
            // Squaring the fraction packs lines near the horizon: f = 0.5 sits a quarter of the
            // way from horizon to bottom; alpha rises from 0.1 at the horizon toward 0.5.
            val y = horizon + (size.height - horizon) * f * f
            drawLine(Color(0xFF18FFFF).copy(alpha = 0.4f * f + 0.1f), Offset(0f, y), Offset(size.width, y), 2f)
        }
    }
}

/** Stars in depth with parallax from the tilt, and now and then a shooting star. */
@Composable
fun GalaxyEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val parallaxX = remember { mutableFloatStateOf(0f) }
    val parallaxY = remember { mutableFloatStateOf(0f) }
    AccelerometerEffect { context -> GalaxySensorListener(parallaxX, parallaxY).let { GalaxySensorDisposable(registerAccelerometer(context, it), it) } }
    // Sorted once when remembered; drawing follows that order, so later stars paint over earlier
    // ones.
    val stars = remember { List(120) { Star3D(Random.nextFloat(), Random.nextFloat(), Random.nextFloat(), Random.nextFloat() * 6.28f) }.sortedWith(GalaxyStarDepthComparator()) }
    val shooting = remember { mutableListOf<ShootingStar>() }
    val time = rememberBackgroundTime { dt -> stepShootingStars(shooting, dt) }
    Canvas(modifier) {
        val t = time.value
        // The shift goes against the tilt in x and with it in y; the glow moves 4 px per unit and
        // each star depth times 6 px.
        val shift = Offset(-parallaxX.floatValue, parallaxY.floatValue)
        drawCircle(
            Brush.radialGradient(listOf(Color(0x665E35B1), Color.Transparent), center + shift * 4f, size.minDimension * 0.6f),
            size.minDimension * 0.6f, center + shift * 4f,
        )
        stars.forEach {
            // Alpha swings between 0.1 and 0.9; the radius grows from 0.8 px by 2.2 px per unit of
            // depth.
            val alpha = 0.5f + 0.4f * sin(t * 2f + it.twinklePhase)
            drawCircle(Color.White.copy(alpha = alpha), 0.8f + it.depth * 2.2f, Offset(it.x * size.width, it.y * size.height) + shift * (it.depth * 6f))
        }
        drawShootingStars(shooting)
    }
}

/** Moves the shooting stars, keeps a short trail, drops the burnt-out ones and sometimes starts a new one. */
internal fun stepShootingStars(stars: MutableList<ShootingStar>, dt: Float) {
    stars.forEach {
        // The current position goes in front before the move, so the trail runs newest first and
        // keeps the last 8 positions.
        it.trail = (listOf(Offset(it.x, it.y)) + it.trail).take(8)
        it.x += it.vx * dt
        it.y += it.vy * dt
        it.life -= dt
    }
    // Burnt-out stars are removed after the move, so every star drawn has life left.
    stars.removeAll { it.life <= 0f }
    // At most two at once; a new one starts with chance 0.3 × dt per frame, about 0.3 per second,
    // e.g. 0.0048 on a 16 ms frame.
    if (stars.size < 2 && Random.nextFloat() < dt * 0.3f) {
        stars += ShootingStar(Random.nextFloat() * 0.6f, Random.nextFloat() * 0.3f, 0.6f, 0.3f, 0.08f, 1f)
    }
}

internal fun DrawScope.drawShootingStars(stars: List<ShootingStar>) {
    stars.forEach { star ->
        val head = Offset(star.x * size.width, star.y * size.height)
        // The tail is the oldest trail point and the head the current position; with no trail yet
        // the line has zero length.
        val tail = star.trail.lastOrNull()?.let { Offset(it.x * size.width, it.y * size.height) } ?: head
        // The gradient runs from transparent at the tail to white at the head, whose alpha is the
        // remaining life.
        drawLine(Brush.linearGradient(listOf(Color.Transparent, Color.White.copy(alpha = star.life)), tail, head), tail, head, 3f, StrokeCap.Round)
    }
}

/** Three layers of stars, nearer layers moving more with the tilt, under a moon. */
@Composable
fun MidnightEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val tiltX = remember { mutableFloatStateOf(0f) }
    val tiltY = remember { mutableFloatStateOf(0f) }
    AccelerometerEffect { context -> MidnightTiltListener(tiltX, tiltY).let { MidnightSensorDisposable(registerAccelerometer(context, it), it) } }
    // Layer 0 to 2 gives a radius of 1 to 3 px and a parallax of one to three times the shift;
    // sorted once, so drawing follows the comparator's order.
    val stars = remember { List(90) { MidnightStar(Random.nextFloat(), Random.nextFloat(), Random.nextInt(3), Random.nextFloat() * 6.28f) }.sortedWith(MidnightStarLayerComparator()) }
    val shooting = remember { mutableListOf<ShootingStar>() }
    val time = rememberBackgroundTime { dt -> stepShootingStars(shooting, dt) }
    Canvas(modifier) {
        val t = time.value
        // 6 px per unit of tilt, against it in x and with it in y; the moon moves by the shift
        // once.
        val shift = Offset(-tiltX.floatValue, tiltY.floatValue) * 6f
        // The moon sits at 80% across and 15% down, with a radius of 7% of the smaller side.
        drawCircle(Color(0xFFFFF8E1).copy(alpha = 0.8f), size.minDimension * 0.07f, Offset(size.width * 0.8f, size.height * 0.15f) + shift)
        stars.forEach {
            val alpha = 0.4f + 0.3f * sin(t * 1.5f + it.twinklePhase)
            drawCircle(Color(0xFFC5CAE9).copy(alpha = alpha), 1f + it.layer, Offset(it.x * size.width, it.y * size.height) + shift * (it.layer + 1f))
        }
        drawShootingStars(shooting)
    }
}

/** A low sun and drifting clouds; the tilt moves the sun and, by depth, the clouds. */
@Composable
fun SunsetEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val tiltX = remember { mutableFloatStateOf(0f) }
    val tiltY = remember { mutableFloatStateOf(0f) }
    AccelerometerEffect { context -> SunsetSensorListener(tiltX, tiltY).let { SunsetSensorDisposable(registerAccelerometer(context, it), it) } }
    val clouds = remember {
        List(7) { SunsetCloud(Random.nextFloat(), 0.1f + Random.nextFloat() * 0.4f, 0.15f + Random.nextFloat() * 0.15f, 0.01f + Random.nextFloat() * 0.02f, Random.nextFloat()) }
            .sortedWith(SunsetCloudDepthComparator())
    }
    // Clouds drift right and wrap at 1.3; drawn at x - 0.15, they span -15% to 115% of the width,
    // so each leaves and returns off-screen.
    val time = rememberBackgroundTime { dt -> clouds.forEach { it.x = (it.x + it.speed * dt) % 1.3f } }
    Canvas(modifier) {
        // Read only so the Canvas redraws each frame; the cloud positions are plain fields.
        time.value
        val shift = Offset(-tiltX.floatValue, tiltY.floatValue) * 10f
        drawRect(Brush.verticalGradient(listOf(Color(0x33FF7043), Color(0x55FFB300), Color(0x337E57C2))))
        // The sun is centred across at 65% of the height with a radius of 12% of the smaller side,
        // moving 10 px per unit of tilt.
        drawCircle(Color(0xFFFFB300).copy(alpha = 0.6f), size.minDimension * 0.12f, Offset(size.width / 2, size.height * 0.65f) + shift)
        clouds.forEach {
            // A cloud's shift is one plus twice its depth times the tilt shift, and its alpha is
            // 0.25 plus 0.3 times depth.
            val x = (it.x - 0.15f) * size.width + shift.x * (1f + it.depth * 2f)
            val y = it.y * size.height
            val w = it.width * size.width
            val color = Color.White.copy(alpha = 0.25f + it.depth * 0.3f)
            // Each cloud is two ovals: a base as wide as the cloud and 0.35 of that tall, and a
            // half-width puff raised above it.
            drawOval(color, Offset(x, y), Size(w, w * 0.35f))
            drawOval(color, Offset(x + w * 0.25f, y - w * 0.15f), Size(w * 0.5f, w * 0.35f))
        }
    }
}
