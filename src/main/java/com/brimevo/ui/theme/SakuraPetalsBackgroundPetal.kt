/*
 * Holds one petal's values as mutable fields so they can be updated in place.
 */
package com.brimevo.ui.theme

data class Petal(
    var x: Float,
    var y: Float,
    var rotation: Float,
    var rotationSpeed: Float,
    var fallSpeed: Float,
    var swayOffset: Float,
    var swaySpeed: Float,
    var size: Float
)
