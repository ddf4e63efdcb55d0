package com.brimevo.ui.theme

// Particle data class for particle systems
data class Particle(
    var x: Float,
    var y: Float,
    var velocityX: Float,
    var velocityY: Float,
    var radius: Float,
    var alpha: Float,
    var life: Float,
    var maxLife: Float
)
