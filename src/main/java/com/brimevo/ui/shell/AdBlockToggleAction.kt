/*
 * Flips the shared ad-block flag, passes it to the AdBlocker, reloads the current page and shows a
 * short toast naming the new state.
 */
package com.brimevo.ui.shell

import android.webkit.WebView
import android.widget.Toast

import androidx.compose.runtime.MutableState

/**
 * Toggle ad block: toggles state, sets enabled, reloads page, shows toast
 */
internal class AdBlockToggleAction(
    private val adBlocker: com.brimevo.core.adblock.AdBlocker,
    private val context: android.content.Context,
    private val adBlockCurrentlyEnabled: MutableState<Boolean>,
    private val webViewRef: MutableState<WebView?>
) : () -> Unit {
    override fun invoke() {
        adBlockCurrentlyEnabled.value = !adBlockCurrentlyEnabled.value
        // Receives the already flipped value, so the blocker and the UI flag match.
        adBlocker.setEnabled(adBlockCurrentlyEnabled.value)
        // Skipped when no WebView is set.
        webViewRef.value?.reload()
        val msg = if (adBlockCurrentlyEnabled.value) com.brimevo.core.i18n.Strings.adBlockEnabled else com.brimevo.core.i18n.Strings.adBlockDisabled
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
