package com.brimevo.data.model

/** Splash screen settings: the image or video at mediaPath; a video is played from videoStartMs to videoEndMs. */
data class SplashConfig(
    val durationMs: Int = 3000,
    val orientation: SplashOrientation = SplashOrientation.PORTRAIT,
    val enableFirstFlash: Boolean = false,
    val enableSecondFlash: Boolean = false,
    val enableThirdFlash: Boolean = false,
    val videoStartMs: Long = 0,
    val videoEndMs: Long = 0,
    val videoDurationMs: Long = 0,
    val enableAudio: Boolean = false,
    val mediaPath: String? = null,
    val type: SplashType = SplashType.IMAGE
)

/**
 * Shared: MediaConfig and GalleryConfig use it for their own orientation too.
 */
enum class SplashOrientation { PORTRAIT, LANDSCAPE }

enum class SplashType { IMAGE, VIDEO }
