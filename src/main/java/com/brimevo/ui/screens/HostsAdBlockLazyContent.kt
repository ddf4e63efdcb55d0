/*
 * Fills a lazy list with the hosts ad-blocking screen in a fixed order: a status card, an import
 * heading and button row, a heading with one card per popular hosts source, a clear-rules button
 * while rules exist, and a bottom spacer. All state belongs to the caller and is passed in as
 * MutableState objects, so each row reads their current values when it is drawn.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.adblock.AdBlocker
import kotlinx.coroutines.CoroutineScope

/**
 * Implements Function1 so an instance can be passed directly as a lazy list's content lambda; it
 * keeps no state of its own.
 */
internal class HostsAdBlockLazyContent(
    private val hostsRulesCount: MutableState<Int>,
    private val enabledSources: MutableState<Set<String>>,
    private val filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val isImporting: MutableState<Boolean>,
    private val showUrlDialog: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val adBlocker: AdBlocker,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val showClearDialog: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        listScope.item { with(HostsStatusCardItem(hostsRulesCount, enabledSources)) { invoke() } }
        listScope.item(content = HostsAdBlockListItems.importTitle)
        listScope.item { with(ImportButtonsRow(filePickerLauncher, isImporting, showUrlDialog)) { invoke() } }
        listScope.item(content = HostsAdBlockListItems.popularSourcesTitle)
        // Positional overload taking count, key and content type: a null key means rows are
        // identified by index, and every row gets a null content type. Each row looks up the
        // source at its index and checks enabledSources against that source's url.
        listScope.items(
            AdBlocker.POPULAR_HOSTS_SOURCES.size,
            null,
            { null }
        ) { index ->
            HostsSourceCard(
                source = AdBlocker.POPULAR_HOSTS_SOURCES[index],
                isEnabled = enabledSources.value.contains(AdBlocker.POPULAR_HOSTS_SOURCES[index].url),
                isImporting = isImporting.value,
                onToggle = ImportHostsAction(
                    scope,
                    adBlocker,
                    AdBlocker.POPULAR_HOSTS_SOURCES[index],
                    isImporting,
                    context,
                    snackbarHostState,
                    hostsRulesCount,
                    enabledSources
                )
            )
        }
        // The clear button is only offered once some hosts rules are loaded
        if (hostsRulesCount.value > 0) {
            // Clicking only raises showClearDialog; removing the rules is left to whatever shows
            // that dialog.
            listScope.item {
                Spacer(Modifier.height(16.dp))
                OutlinedButton(
                    onClick = { showClearDialog.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    content = HostsAdBlockListItems.clearRulesButtonContent
                )
            }
        }
        // Emitted unconditionally, so the list always ends with this spacer.
        listScope.item(content = HostsAdBlockListItems.bottomSpacer)
    }
}
