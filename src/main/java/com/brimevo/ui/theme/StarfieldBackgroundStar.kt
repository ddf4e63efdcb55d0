/*
 * Holds one star's immutable position, size and twinkle offset.
 */
package com.brimevo.ui.theme

data class Star(
    val x: Float,
    val y: Float,
    val size: Float,
    val twinkleOffset: Float
)
