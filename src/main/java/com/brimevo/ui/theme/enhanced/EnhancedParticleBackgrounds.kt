/*
 * Draws four animated backgrounds whose motion follows the accelerometer. In each one, a listener
 * registered through AccelerometerEffect writes to remembered state, and the same state is read by
 * the per-frame update passed to rememberBackgroundTime and by the Canvas draw. Every Canvas reads
 * the returned time value, so it redraws on each tick. The forest, ocean and sakura backgrounds
 * record their canvas size through onSizeChanged, and their updates do nothing until that size has
 * a positive width.
 */
package com.brimevo.ui.theme.enhanced

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.toSize
import com.brimevo.ui.theme.LocalThemeSettings
import com.brimevo.ui.theme.rememberBackgroundTime
import kotlin.jvm.internal.Ref
import kotlin.math.sin
import kotlin.random.Random

/**
 * Indexed by colorIndex, which createForestLeaf draws with Random.nextInt(4), so this list must
 * keep exactly four entries.
 */
private val leafColors = listOf(Color(0xFF558B2F), Color(0xFF9CCC65), Color(0xFFEF6C00), Color(0xFF8D6E63))

/** Leaves that fall and drift with the tilt; a shake shakes more of them loose. */
@Composable
fun ForestEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val haptics = LocalThemeSettings.current.enableHaptics
    val tiltX = remember { mutableFloatStateOf(0f) }
    val tiltY = remember { mutableFloatStateOf(0f) }
    val shakeIntensity = remember { mutableFloatStateOf(0f) }
    val canvasSize = remember { mutableStateOf(Size.Zero) }
    val leaves = remember { mutableStateOf(emptyList<ForestLeaf>()) }
    // The listener gets the same tilt, shake, size and leaf states that the frame update and the
    // draw read; the disposable wraps its registration.
    AccelerometerEffect(haptics) { context ->
        ForestSensorListener(
            Ref.LongRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), HapticFeedbackManager(context, haptics),
            tiltX, tiltY, shakeIntensity, canvasSize, leaves,
        ).let { ForestSensorDisposable(registerAccelerometer(context, it), it) }
    }
    val time = rememberBackgroundTime { dt ->
        val size = canvasSize.value
        // The size stays Size.Zero until the first layout, so this check keeps leaves from
        // spawning on a zero-width canvas.
        if (size.width > 0f) {
            // A leaf is kept until it is 20 px below the bottom edge, the same margin
            // createForestLeaf uses above the top. onEach changes the leaves in place, because
            // their fields are var.
            val falling = leaves.value.filter { it.y < size.height + 20f }.onEach {
                // Eases vx toward -15 × tiltX at a rate of dt. For example, with tiltX = 2, vx = 0
                // and dt = 0.016, vx becomes -0.48.
                it.vx += (-tiltX.floatValue * 15f - it.vx) * dt
                it.x += it.vx * dt
                it.y += it.vy * dt
                it.rotation += it.rotationSpeed * dt
            }
            // At most one leaf is added per frame, and only while fewer than 25 remain.
            leaves.value = if (falling.size < 25) falling + createForestLeaf(size) else falling
            // The shake intensity shrinks by 5% per frame, whatever dt is; after 60 frames about
            // 0.046 of it is left.
            shakeIntensity.floatValue *= 0.95f
        }
    }
    Canvas(modifier.onSizeChanged { canvasSize.value = it.toSize() }) {
        // Reading the time here makes the draw depend on every tick.
        time.value
        leaves.value.sortedWith(ForestLeafDepthComparator()).forEach {
            // Near leaves shift further against the tilt than far ones. With tiltX = 1 and depth
            // 1, a leaf is drawn 10 px left of its x.
            val center = Offset(it.x - tiltX.floatValue * it.depth * 10f, it.y)
            rotate(it.rotation, center) {
                // Each leaf is an oval twice as wide as it is tall, centred on the shifted point.
                // Its alpha runs from 0.5 when far to 0.9 when near.
                drawOval(leafColors[it.colorIndex].copy(alpha = 0.5f + it.depth * 0.4f), center - Offset(it.size, it.size / 2), Size(it.size * 2, it.size))
            }
        }
    }
}

/** Lavender stalks that bend with the sideways tilt; a sideways shake sends a gust through them. */
@Composable
fun LavenderEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val haptics = LocalThemeSettings.current.enableHaptics
    val windForce = remember { mutableFloatStateOf(0f) }
    val shakeDetected = remember { mutableStateOf(false) }
    val gust = remember { mutableFloatStateOf(0f) }
    // The listener writes windForce and sets shakeDetected; the frame update below turns the flag
    // into a gust.
    AccelerometerEffect(haptics) { context ->
        LavenderSensorListener(Ref.LongRef(), Ref.FloatRef(), HapticFeedbackManager(context, haptics), windForce, shakeDetected)
            .let { LavenderSensorDisposable(registerAccelerometer(context, it), it) }
    }
    val time = rememberBackgroundTime { dt ->
        // The listener only raises the flag; each shake becomes one gust that dies down.
        if (shakeDetected.value) {
            shakeDetected.value = false
            gust.floatValue = 1f
        }
        // The gust is multiplied by 1 − 2·dt each frame, which is 0.968 at dt = 0.016. The clamp
        // sets the gust to zero when dt ≥ 0.5, so its sign never flips.
        gust.floatValue *= (1f - dt * 2f).coerceAtLeast(0f)
    }
    Canvas(modifier) {
        val t = time.value
        // If the flag is set but the update has not yet consumed it, the stalks are drawn with a
        // full gust.
        val gustNow = if (shakeDetected.value) 1f else gust.floatValue
        for (i in 0 until 40) {
            val baseX = (i + 0.5f) / 40f * size.width
            // The fractional part of i × 0.37 scatters the tips between 0.70 and 0.82 of the
            // height. For i = 3 it is 0.11, giving 0.8068.
            val top = size.height * (0.82f - (i * 0.37f % 1f) * 0.12f)
            // The bend adds three parts: a lean of −8 px per unit of wind, a gust swing of up to
            // 40 px, and a constant idle sway of up to 5 px.
            val bend = -windForce.floatValue * 8f + gustNow * 40f * sin(t * 6f + i) + sin(t * 1.2f + i * 0.7f) * 5f
            drawLine(Color(0xFF7CB342).copy(alpha = 0.5f), Offset(baseX, size.height), Offset(baseX + bend, top), 2f)
            // Five blossoms hang down from the tip, each 7 px lower and 8% of the bend closer to
            // the base.
            for (k in 0 until 5) drawCircle(Color(0xFF9575CD).copy(alpha = 0.6f), 4f, Offset(baseX + bend * (1f - k * 0.08f), top + k * 7f))
        }
    }
}

/** Water as an SPH fluid in the lower half: the tilt pushes it about and tips its surface. */
@Composable
fun OceanEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val tiltX = remember { mutableFloatStateOf(0f) }
    val tiltY = remember { mutableFloatStateOf(0f) }
    val waterVelocity = remember { mutableFloatStateOf(0f) }
    AccelerometerEffect { context -> OceanSensorListener(tiltX, tiltY, waterVelocity).let { OceanSensorDisposable(registerAccelerometer(context, it), it) } }
    val canvasSize = remember { mutableStateOf(Size.Zero) }
    val fluid = remember { SPHFluidSystem() }
    val time = rememberBackgroundTime { dt ->
        val size = canvasSize.value
        if (size.width > 0f) {
            // The particles are seeded once, when the size is first known: 60 of them in 12
            // columns and 5 rows. Columns are 0.035 widths apart starting at 0.3 width, and rows
            // are 10 px apart upward from 10 px above the bottom. For example, it = 13 lands in
            // column 1, row 1, at (0.335w, h − 20).
            if (fluid.particles.isEmpty()) {
                // The mass puts a particle grid of 0.6 smoothing radii at about the rest density.
                repeat(60) { fluid.particles += FluidParticle(Vec2(size.width * (0.3f + it % 12 * 0.035f), size.height - 10f - it / 12 * 10f), mass = 1.3e6f) }
            }
            // tiltX is negated here, so the push runs against the sign of the stored tilt.
            val sensor = SensorData(tilt = Vec2(-tiltX.floatValue, tiltY.floatValue))
            // The push is applied at the canvas centre and scaled by 300·dt; the last argument,
            // width plus height, is larger than any distance inside the canvas.
            fluid.applyForceAt(Vec2(size.width / 2, size.height / 2), sensor.tilt * (300f * dt), size.width + size.height)
            setOceanWaterVelocity(waterVelocity, oceanWaterVelocity(waterVelocity) * 0.98f)
            // Four substeps of dt/4 each, with the particles confined to the lower half of the
            // canvas.
            repeat(4) { fluid.update(dt / 4, PhysicsBounds(0f, size.width, size.height / 2, size.height)) }
        }
    }
    Canvas(modifier.onSizeChanged { canvasSize.value = it.toSize() }) {
        val t = time.value
        // The drawn surface sits at 70% of the height and is not derived from the particle
        // positions.
        val level = size.height * 0.7f
        val surface = Path().apply {
            moveTo(0f, size.height)
            for (step in 0..30) {
                val x = step / 30f * size.width
                // The tilt tips the surface linearly, from −40·tiltX px at step 0 to +40·tiltX px
                // at step 30. On top of that there is an 8 px ripple, whose phase shifts with the
                // water velocity.
                val y = level + tiltX.floatValue * 40f * (step / 15f - 1f) + sin(step * 0.5f + t * 2f + waterVelocity.floatValue * 50f) * 8f
                lineTo(x, y)
            }
            lineTo(size.width, size.height)
            close()
        }
        // The gradient runs from 40 px above the rest level down to the bottom edge.
        drawPath(surface, Brush.verticalGradient(listOf(Color(0x4426C6DA), Color(0x880277BD)), level - 40f, size.height))
        fluid.particles.forEach { drawCircle(Color(0xFF4FC3F7).copy(alpha = 0.35f), 9f, Offset(it.position.x, it.position.y)) }
    }
}

/**
 * Indexed by colorIndex values from Random.nextInt(3), so this list must keep three entries.
 */
private val petalColors = listOf(Color(0xFFF8BBD0), Color(0xFFF48FB1), Color(0xFFFFE4EC))

/** Sakura petals falling the way the device is tilted; a shake shakes more from the tree. */
@Composable
fun SakuraEnhancedBackground(modifier: Modifier = Modifier.fillMaxSize()) {
    val gravityX = remember { mutableFloatStateOf(0f) }
    // Starting at 5 makes the vertical speed factor gravityY / 5 equal to 1 before any sensor
    // reading arrives.
    val gravityY = remember { mutableFloatStateOf(5f) }
    val shakeIntensity = remember { mutableFloatStateOf(0f) }
    val canvasSize = remember { mutableStateOf(Size.Zero) }
    val fallingPetals = remember { mutableStateOf(emptyList<FallingPetal>()) }
    AccelerometerEffect { context ->
        SakuraSensorListener(
            Ref.LongRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), context,
            gravityX, gravityY, shakeIntensity, canvasSize, fallingPetals,
        ).let { SakuraSensorDisposable(registerAccelerometer(context, it), it) }
    }
    val petals = remember {
        List(30) {
            SakuraPetal(
                Random.nextFloat(), Random.nextFloat(), 0f, 0.03f + Random.nextFloat() * 0.04f, 8f + Random.nextFloat() * 8f,
                Random.nextFloat() * 360f, (Random.nextFloat() - 0.5f) * 90f, Random.nextFloat() * 6.28f, Random.nextInt(3), depth = Random.nextFloat(),
            )
        }
    }
    val time = rememberBackgroundTime { dt ->
        fun move(p: SakuraPetal) {
            // Eases vx toward gravityX × 0.01 at a rate of dt.
            p.vx += (gravityX.floatValue * 0.01f - p.vx) * dt
            // The sway adds up to ±0.02 canvas widths per second to the horizontal motion.
            p.x += (p.vx + sin(p.swayPhase) * 0.02f) * dt
            p.y += p.vy * (gravityY.floatValue / 5f) * dt
            p.swayPhase += dt * 2f
            p.rotation += p.rotationSpeed * dt
        }
        petals.forEach {
            move(it)
            // Ambient petals wrap vertically between −0.05 and 1.05, and horizontally modulo 1, so
            // x = −0.02 becomes 0.98.
            if (it.y > 1.05f) it.y = -0.05f else if (it.y < -0.05f) it.y = 1.05f
            it.x = (it.x + 1f) % 1f
        }
        // Petals shaken from the tree fall once and are dropped when they leave the screen.
        fallingPetals.value = fallingPetals.value.filter { it.y < 1.1f && it.y > -0.1f }.onEach(::move)
        // Shrinks by 5% per frame, the same as the forest shake.
        shakeIntensity.floatValue *= 0.95f
    }
    Canvas(modifier.onSizeChanged { canvasSize.value = it.toSize() }) {
        time.value
        (petals + fallingPetals.value).sortedWith(SakuraPetalDepthComparator().reversed()).forEach {
            val center = Offset(it.x * size.width, it.y * size.height)
            // A petal is drawn at 1.3× its size at depth 0 and at 0.7× at depth 1.
            val petalSize = it.size * (1.3f - it.depth * 0.6f)
            // Every petal is tilted a further 4 degrees per unit of gravityX.
            rotate(it.rotation + gravityX.floatValue * 4f, center) {
                drawOval(petalColors[it.colorIndex].copy(alpha = it.alpha * 0.8f), center - Offset(petalSize, petalSize / 2), Size(petalSize * 2, petalSize))
            }
        }
    }
}
