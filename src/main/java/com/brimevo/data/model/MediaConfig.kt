package com.brimevo.data.model

/** Settings of a single-image or single-video app. */
data class MediaConfig(
    val mediaPath: String = "",
    val enableAudio: Boolean = true,
    val loop: Boolean = true,
    val autoPlay: Boolean = true,
    val fillScreen: Boolean = true,
    val orientation: SplashOrientation = SplashOrientation.PORTRAIT
)
