package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.brimevo.core.adblock.AdBlocker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles the "Import from URL" confirm action.
 *
 * Behavior: if no URL is provided, do nothing. Otherwise, trigger
 * `importFromUrl` in a coroutine.
 */

internal class ImportUrlClick(
    private val scope: CoroutineScope,
    private val importUrl: MutableState<String>,
    private val adBlocker: AdBlocker,
    private val isImporting: MutableState<Boolean>,
    private val showUrlDialog: MutableState<Boolean>,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val hostsRulesCount: MutableState<Int>,
    private val enabledSources: MutableState<Set<String>>
) : (() -> Unit) {
    override fun invoke() {
        // A blank or whitespace-only URL is ignored, so no coroutine is launched and the dialog
        // stays open.
        if (readImportUrl(importUrl).isBlank()) return
        // The import suspends, so it runs in the supplied scope and gets every state holder it
        // updates.
        scope.launch { importFromUrl(adBlocker, isImporting, showUrlDialog, importUrl, context, snackbarHostState, hostsRulesCount, enabledSources) }
    }
}
