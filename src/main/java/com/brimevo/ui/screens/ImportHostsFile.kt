/*
 * Imports a hosts file from a Uri through AdBlocker and reports the outcome in a snackbar. On
 * success it refreshes the rule-count state, saves the rules, and then shows the message.
 * isImporting brackets the whole sequence.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.brimevo.core.adblock.AdBlocker
import com.brimevo.core.i18n.Strings

/**
 * Imports a hosts file picked by the user, saves the rules and reports the result in a snackbar.
 */
suspend fun importHostsFile(
    adBlocker: AdBlocker,
    context: Context,
    uri: Uri,
    isImporting: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    hostsRulesCount: MutableState<Int>
) {
    // Set before the suspending import so the UI can show progress while it runs.
    setIsImporting(isImporting, true)
    val result = adBlocker.importHostsFromFile(context, uri)
    // On success the result value is formatted into the message. On failure the error's message is
    // appended after a colon.
    result.fold(
        onSuccess = {
            setHostsRulesCount(hostsRulesCount, adBlocker.getHostsFileRuleCount())
            adBlocker.saveHostsRules(context)
            snackbarHostState.showSnackbar(
                message = String.format(Strings.importHostsSuccess, it)
            )
        },
        onFailure = { error ->
            snackbarHostState.showSnackbar(
                message = "${Strings.importHostsFailed}: ${error.message}"
            )
        }
    )
    // showSnackbar suspends until the snackbar is dismissed, so the flag stays true while the
    // message is visible.
    setIsImporting(isImporting, false)
}
