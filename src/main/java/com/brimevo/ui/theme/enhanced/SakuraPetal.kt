package com.brimevo.ui.theme.enhanced

/**
 * The fields are vars so each frame can update a petal in place instead of copying it.
 */
data class SakuraPetal(
    var x: Float,           // 0-1
    var y: Float,           // 0-1
    var vx: Float,          // X轴速度
    var vy: Float,          // Y轴速度
    var size: Float,        // 大小
    var rotation: Float,    // 旋转角度
    var rotationSpeed: Float, // 旋转速度
    var swayPhase: Float,   // 摇摆相位
    var colorIndex: Int,    // 颜色索引
    var alpha: Float = 1f,  // 透明度
    var depth: Float = 0.5f // 深度感 (0-1, 0=近, 1=远)
)
