/*
 * Mutable state of one shooting star: a normalised start position, velocity, length, life from 0
 * to 1, and trail points as Offsets.
 */
package com.brimevo.ui.theme.enhanced

import androidx.compose.ui.geometry.Offset

data class ShootingStar(
    var x: Float,           // 起始X (0-1)
    var y: Float,           // 起始Y (0-1)
    var vx: Float,          // X轴速度
    var vy: Float,          // Y轴速度
    var length: Float,      // 流星长度
    var life: Float,        // 生命周期 (0-1)
    var trail: List<Offset> = emptyList() // 尾迹点
)
