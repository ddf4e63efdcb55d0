/*
 * Callable that forwards a chosen animation speed to the theme manager inside the given coroutine
 * scope.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AnimationSpeedSelected(
    private val scope: CoroutineScope,
    private val themeManager: ThemeManager
) : (ThemeManager.AnimationSpeed) -> Unit {

    override operator fun invoke(speed: ThemeManager.AnimationSpeed) {
        // Returns before the suspending setter finishes.
        scope.launch {
            themeManager.setAnimationSpeed(speed)
        }
    }
}
