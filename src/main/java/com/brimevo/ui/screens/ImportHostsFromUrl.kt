/*
 * Imports hosts rules from the URL held in importUrl, then refreshes the caller's rule count and
 * enabled sources, saves the rules and reports the outcome in a snackbar, keeping isImporting set
 * for the whole run.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.brimevo.core.adblock.AdBlocker
import com.brimevo.core.i18n.Strings

internal suspend fun importFromUrl(
    blocker: AdBlocker,
    isImporting: MutableState<Boolean>,
    showUrlDialog: MutableState<Boolean>,
    importUrl: MutableState<String>,
    context: Context,
    snackbarHostState: SnackbarHostState,
    hostsRulesCount: MutableState<Int>,
    enabledSources: MutableState<Set<String>>
) {
    isImporting.value = true
    showUrlDialog.value = false
    val url = importUrl.value
    val result = blocker.importHostsFromUrl(url)
    when {
        result.isSuccess -> {
            // Cannot throw, because this branch runs only on success; the value is the number of
            // rules from this import.
            val ruleCount = result.getOrThrow()
            // The totals are reread from the blocker rather than derived from ruleCount.
            hostsRulesCount.value = blocker.getHostsFileRuleCount()
            enabledSources.value = blocker.getEnabledHostsSources()
            blocker.saveHostsRules(context)
            // showSnackbar suspends until the snackbar is dismissed, so the steps below wait for
            // it.
            snackbarHostState.showSnackbar(
                String.format(Strings.importHostsSuccess, ruleCount)
            )
            // Cleared only on success, so a failed URL stays available for a retry.
            importUrl.value = ""
        }
        result.isFailure -> {
            val error = result.exceptionOrNull()?.message
            snackbarHostState.showSnackbar("${Strings.importHostsFailed}: $error")
        }
    }
    isImporting.value = false
}
