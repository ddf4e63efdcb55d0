package com.brimevo.ui.theme.enhanced

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import kotlin.random.Random

/** A falling leaf in pixels; depth 0 is far (small, slow), 1 is near. */
data class ForestLeaf(
    var x: Float,
    var y: Float,
    var vx: Float,
    var vy: Float,
    var rotation: Float,
    var rotationSpeed: Float,
    var size: Float,
    var depth: Float,
    var colorIndex: Int,
)

/** A leaf above the top edge, or, shaken loose, anywhere in the upper third with a burst of speed. */
fun createForestLeaf(canvasSize: Size, isShakeGenerated: Boolean = false): ForestLeaf {
    /**
     * One depth sets both speed and size: depth 0.5 gives vy 55 px/s (115 when shaken) and a size
     * of 11 px.
     */
    val depth = Random.nextFloat()
    /**
     * A top-edge leaf starts at y -20, just above the screen; its vx is within ±20 px/s, or ±100
     * when shaken loose.
     */
    return ForestLeaf(
        x = Random.nextFloat() * canvasSize.width,
        y = if (isShakeGenerated) Random.nextFloat() * canvasSize.height / 3 else -20f,
        vx = (Random.nextFloat() - 0.5f) * if (isShakeGenerated) 200f else 40f,
        vy = 30f + depth * 50f + if (isShakeGenerated) 60f else 0f,
        rotation = Random.nextFloat() * 360f,
        rotationSpeed = (Random.nextFloat() - 0.5f) * 180f,
        size = 6f + depth * 10f,
        depth = depth,
        colorIndex = Random.nextInt(4),
    )
}

/** The sakura petals that a shake shakes from the tree are petals like the others. */
typealias FallingPetal = SakuraPetal

/** A petal from the tree in the upper left, drifting right and down; its size follows the canvas. */
fun createTreePetal(canvasSize: Size): FallingPetal = SakuraPetal(
    x = Random.nextFloat() * 0.4f,
    y = Random.nextFloat() * 0.3f,
    vx = 0.02f + Random.nextFloat() * 0.05f,
    vy = 0.03f + Random.nextFloat() * 0.05f,
    size = canvasSize.minDimension * (0.012f + Random.nextFloat() * 0.015f),
    rotation = Random.nextFloat() * 360f,
    rotationSpeed = (Random.nextFloat() - 0.5f) * 120f,
    swayPhase = Random.nextFloat() * 6.28f,
    colorIndex = Random.nextInt(3),
    depth = Random.nextFloat(),
)

/** A star in 0-1 coordinates; depth 0 is far (small, little parallax), 1 is near. */
data class Star3D(val x: Float, val y: Float, val depth: Float, val twinklePhase: Float)

/** A star in 0-1 coordinates on one of three layers; higher layers are nearer. */
data class MidnightStar(val x: Float, val y: Float, val layer: Int, val twinklePhase: Float)

/** A cloud in 0-1 coordinates drifting right; depth 0 is far, 1 is near. */
data class SunsetCloud(var x: Float, val y: Float, val width: Float, val speed: Float, val depth: Float)

/**
 * These accessors only read or write the state passed in; the background in the name says who uses
 * them, not which state they reach.
 */
internal fun setAuroraTiltX(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setAuroraTiltY(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setFrostTiltX(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setGalaxyParallaxX(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setGalaxyParallaxY(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setOceanTiltX(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setOceanTiltY(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setOceanWaterVelocity(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun oceanWaterVelocity(state: MutableFloatState): Float = state.floatValue
internal fun oceanTiltY(state: MutableFloatState): Float = state.floatValue
internal fun setSakuraGravityX(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setSakuraGravityY(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setSakuraShakeIntensity(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun sakuraShakeIntensity(state: MutableFloatState): Float = state.floatValue
/**
 * Reads give the current value without copying the list or size.
 */
internal fun sakuraCanvasSize(state: MutableState<Size>): Size = state.value
internal fun sakuraFallingPetals(state: MutableState<List<FallingPetal>>): List<FallingPetal> = state.value
internal fun setSakuraFallingPetals(state: MutableState<List<FallingPetal>>, value: List<FallingPetal>) { state.value = value }
