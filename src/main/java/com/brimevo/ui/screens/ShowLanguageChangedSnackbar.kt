/*
 * Shows the language-changed message in a snackbar without blocking the caller, using a captured
 * coroutine scope and host state.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.SnackbarHostState
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 语言变更后显示 Snackbar 的回调。
 *
 * 捕获 scope / snackbarHostState，实现 `() -> Unit`。
 */
internal class ShowLanguageChangedSnackbar(
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
) : () -> Unit {
    override fun invoke() {
        // showSnackbar suspends until the snackbar is dismissed, so it runs in a coroutine
        // launched in the captured scope and invoke returns at once.
        scope.launch {
            snackbarHostState.showSnackbar(message = Strings.msgLanguageChanged)
        }
    }
}
