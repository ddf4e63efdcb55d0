package com.brimevo.ui.theme.enhanced

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

enum class HapticType(val durationMs: Long) { IMPACT_MEDIUM(25), SOFT_LANDING(12) }

/** Short vibrations for the backgrounds' shakes; does nothing while haptics are off in the theme settings. */
class HapticFeedbackManager(private val context: Context, private val enabled: Boolean) {
    fun performHaptic(type: HapticType, intensity: Float = 1f) {
        if (!enabled) return
        // Intensity 1 gives amplitude 255 and 0.5 gives 127; the floor of 1 is needed because
        // createOneShot rejects amplitude 0.
        val amplitude = (intensity * 255).toInt().coerceIn(1, 255)
        // With no vibrator service the call is skipped.
        context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(type.durationMs, amplitude))
    }
}

/** One vibration of [durationMs] milliseconds at the default strength. */
internal fun vibrate(context: Context, durationMs: Long) {
    // This one ignores the theme's haptics setting.
    context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
}
