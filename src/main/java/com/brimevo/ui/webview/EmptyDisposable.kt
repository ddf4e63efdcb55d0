/*
 * A dispose callback that does nothing, for effects needing no cleanup.
 */
package com.brimevo.ui.webview

import androidx.compose.runtime.DisposableEffectResult

/**
 * 空 DisposableEffectResult
 */
class EmptyDisposable : DisposableEffectResult {
    override fun dispose() {}
}
