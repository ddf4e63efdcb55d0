/*
 * Suspend block that shows a short snackbar saying the lyrics were updated. showSnackbar suspends
 * until the snackbar is dismissed or times out.
 */
package com.brimevo.ui.components

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.CoroutineScope

internal class LyricsUpdatedSnackbar(
    private val snackbarHostState: SnackbarHostState
) : (suspend (CoroutineScope) -> Unit) {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar(Strings.lyricsUpdated, duration = SnackbarDuration.Short)
    }
}
