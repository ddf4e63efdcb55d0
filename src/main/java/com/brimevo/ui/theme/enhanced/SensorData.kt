/*
 * Immutable snapshot of motion readings, each defaulting to zero.
 */
package com.brimevo.ui.theme.enhanced

data class SensorData(
    val gravity: Vec2 = Vec2.ZERO,
    val linearAcceleration: Vec2 = Vec2.ZERO,
    val rotation: Vec2 = Vec2.ZERO,
    val shake: Float = 0f,
    val tilt: Vec2 = Vec2.ZERO
)
