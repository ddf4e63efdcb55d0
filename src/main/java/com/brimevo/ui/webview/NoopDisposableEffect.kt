/*
 * Effect lambda for DisposableEffect that ignores its scope and returns a fresh EmptyDisposable on
 * each call, so disposal does nothing.
 */
package com.brimevo.ui.webview

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * 空 DisposableEffect 替代
 */
object NoopDisposableEffect : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return EmptyDisposable()
    }
}
