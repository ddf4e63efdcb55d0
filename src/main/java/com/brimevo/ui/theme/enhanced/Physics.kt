package com.brimevo.ui.theme.enhanced

import kotlin.math.sqrt

/** A 2D vector for the fluid and sensor data. */
data class Vec2(val x: Float, val y: Float) {
    operator fun plus(other: Vec2) = Vec2(x + other.x, y + other.y)
    operator fun minus(other: Vec2) = Vec2(x - other.x, y - other.y)
    operator fun times(factor: Float) = Vec2(x * factor, y * factor)
    operator fun div(divisor: Float) = Vec2(x / divisor, y / divisor)
    /**
     * Euclidean length: Vec2(3f, 4f) gives 5.
     */
    fun length(): Float = sqrt(x * x + y * y)

    /** The unit vector; the zero vector stays zero. */
    fun normalized(): Vec2 = length().let { if (it == 0f) ZERO else this / it }

    companion object {
        /**
         * One shared instance is enough because Vec2 is immutable.
         */
        val ZERO = Vec2(0f, 0f)
    }
}

/** One particle of [SPHFluidSystem]. */
class FluidParticle(
    var position: Vec2,
    var velocity: Vec2 = Vec2.ZERO,
    var force: Vec2 = Vec2.ZERO,
    var density: Float = 0f,
    var pressure: Float = 0f,
    val mass: Float = 1f,
)

/** The box the fluid particles stay in. */
data class PhysicsBounds(val minX: Float, val maxX: Float, val minY: Float, val maxY: Float)
