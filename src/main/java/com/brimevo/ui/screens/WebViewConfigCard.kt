/*
 * Shows the collapsible WebView settings card of an app and its user-script list, plus the dialog
 * that adds or edits one script. Each switch gets a change object built from onConfigChange and
 * the current config. Script edits go through a change object built the same way, which takes the
 * whole new script list. Which script is being edited lives in a local index state: null means no
 * dialog, -1 means a new script, anything else is a list index. That index decides whether a save
 * replaces an entry or appends one.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.ApkExportConfig
import com.brimevo.data.model.UserScript
import com.brimevo.data.model.WebViewConfig

/**
 * The expanded flag lives with the caller, so the open or closed state survives this card leaving
 * composition.
 */
internal fun webViewConfigExpanded(state: MutableState<Boolean>): Boolean = state.value

internal fun setWebViewConfigExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The WebView switches of an app and its user scripts; the body shows while [expanded] is set.
 * [apkExportConfig] is for the export settings that join this card.
 */
@Composable
internal fun WebViewConfigCard(
    config: WebViewConfig,
    onConfigChange: (WebViewConfig) -> Unit,
    expanded: MutableState<Boolean>,
    apkExportConfig: ApkExportConfig = ApkExportConfig(),
    onApkExportConfigChange: (ApkExportConfig) -> Unit = IgnoreApkExportConfigChange,
) {
    // null: the dialog is closed; -1: a new script; else the index of the script being edited.
    val editingScript = remember { mutableStateOf<Int?>(null) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The whole header row is the click target for expanding and collapsing; the arrow
            // only shows the state.
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = WebViewConfigExpandToggle(expanded)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(Strings.webViewSettings, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                // The arrow's icon and its description both read the same flag, so what is drawn
                // and what is announced always agree.
                Icon(
                    if (webViewConfigExpanded(expanded)) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    if (webViewConfigExpanded(expanded)) Strings.collapse else Strings.expand,
                )
            }
            // Switches and scripts are composed only while the card is expanded; collapsed, only
            // the header shows.
            if (webViewConfigExpanded(expanded)) {
                // Every switch reads its value from config and hands the new one to a change
                // object built from onConfigChange and that same config.
                ConfigSwitch(Strings.webViewFullscreen, config.showFullscreen, WebViewConfigFullscreenChange(onConfigChange, config))
                ConfigSwitch(Strings.landscapeMode, config.showLandscape, WebViewConfigLandscapeChange(onConfigChange, config))
                ConfigSwitch(Strings.webViewDesktopSite, config.showDesktopSite, WebViewConfigDesktopSiteChange(onConfigChange, config))
                ConfigSwitch(Strings.webViewShowRefresh, config.showRefresh, WebViewConfigShowRefreshChange(onConfigChange, config))
                ConfigSwitch(Strings.webViewShowProgressBar, config.showProgressBar, WebViewConfigProgressBarChange(onConfigChange, config))
                ConfigSwitch(Strings.webViewAllowExternalLinks, config.allowExternalLinks, WebViewConfigExternalLinksChange(onConfigChange, config))
                ConfigSwitch(Strings.webViewEnableWebGL, config.enableWebGL, WebViewConfigWebGLChange(onConfigChange, config))
                ConfigSwitch(Strings.webViewCrossOriginIsolation, config.enableCrossOriginIsolation, WebViewConfigCrossOriginIsolationChange(onConfigChange, config))
                // The list and the dialog below share editingScript, so setting an index in the
                // list is what opens the dialog.
                UserScriptList(config.userScripts, WebViewConfigUserScriptsChange(onConfigChange, config), editingScript)
            }
        }
    }
    // The dialog sits outside the card, so it keeps working whether the card is expanded or
    // collapsed.
    val index = editingScript.value
    if (index != null) {
        val onScriptsChange = WebViewConfigUserScriptsChange(onConfigChange, config)
        // getOrNull(-1) gives null, so "add" opens an empty dialog. For example, with 3 scripts, a
        // save from index -1 appends the script as the 4th, while a save from index 1 replaces the
        // second. Both paths close the dialog afterwards.
        UserScriptEditDialog(
            script = config.userScripts.getOrNull(index),
            onDismiss = { editingScript.value = null },
            onSave = { script ->
                val scripts = config.userScripts
                onScriptsChange(if (index in scripts.indices) scripts.toMutableList().also { it[index] = script } else scripts + script)
                editingScript.value = null
            },
        )
    }
}

/** A labelled switch; the whole row toggles it. */
@Composable
internal fun ConfigSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // toggleable on the row with Role.Switch makes the whole row one switch for taps and
    // accessibility. The Switch itself has a null callback, so it takes no input of its own.
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}

/** The scripts, each with its switch, edit and delete, and a button that adds one. */
@Composable
private fun UserScriptList(scripts: List<UserScript>, onScriptsChange: (List<UserScript>) -> Unit, editingScript: MutableState<Int?>) {
    Text(Strings.userScripts, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp))
    // Every row edit, toggle or delete sends a whole new list built from scripts, so positions
    // stay aligned with the indices used here.
    scripts.forEachIndexed { index, script ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // lineSequence of an empty string still yields one empty line, so first() does not
            // throw. For code "a\nb" the row shows "a", cut to one line with an ellipsis.
            Text(
                script.code.lineSequence().first(),
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
            // Toggling copies only that script with the new flag and puts it back at the same
            // index.
            Switch(
                checked = script.enabled,
                onCheckedChange = { enabled -> onScriptsChange(scripts.toMutableList().also { it[index] = script.copy(enabled = enabled) }) },
            )
            // Editing stores the row's index, which opens the dialog seeded from that script.
            IconButton(onClick = { editingScript.value = index }) { Icon(Icons.Default.Edit, Strings.appMenuEdit) }
            // Deleting keeps every entry but this index. For example, [A, B, C] with index 1
            // becomes [A, C].
            IconButton(onClick = { onScriptsChange(scripts.filterIndexed { i, _ -> i != index }) }) {
                Icon(Icons.Default.Delete, Strings.delete)
            }
        }
    }
    // -1 is the marker for a new script: getOrNull(-1) is null and -1 is never in the indices, so
    // the save appends.
    TextButton(onClick = { editingScript.value = -1 }) { Text(Strings.addUserScript) }
}
