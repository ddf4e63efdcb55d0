/*
 * Lists installed apps for modification: the full list loads once off the main thread, and a
 * filtered copy is recomputed whenever the list, the all/user/system filter or the search text
 * changes. Choosing an app stores it in selectedApp, which swaps the list for AppModifyFullScreen,
 * and clearing it brings the list back. Results from that screen appear in a snackbar hosted above
 * both branches. Small getters and setters wrap the state holders as plain functions that need no
 * composition.
 */
package com.brimevo.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.brimevo.core.appmodifier.AppFilterType
import com.brimevo.core.appmodifier.InstalledAppInfo
import com.brimevo.core.appmodifier.filterApps
import com.brimevo.core.appmodifier.loadInstalledApps
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app modifier: the installed apps (all, user or system ones) with a search by name or package; tapping one opens
 * [AppModifyFullScreen] for it, and its result is shown in a snackbar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppModifierScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Null means the apps are still loading and drives the spinner; an empty list means loading
    // finished with nothing to show.
    val allApps = remember { mutableStateOf<List<InstalledAppInfo>?>(null) }
    val shownApps = remember { mutableStateOf<List<InstalledAppInfo>>(emptyList()) }
    val filterType = remember { mutableStateOf(AppFilterType.ALL) }
    val searchQuery = remember { mutableStateOf("") }
    val selectedApp = remember { mutableStateOf<InstalledAppInfo?>(null) }
    // Runs once when the screen enters composition: loadInstalledApps runs on Dispatchers.IO, and
    // the assignment happens back on the main dispatcher.
    LaunchedEffect(Unit) { withContext(Dispatchers.Main) { allApps.value = withContext(Dispatchers.IO) { loadInstalledApps(context) } } }
    // Restarts on any change to the list, filter or query; before loading ends orEmpty yields an
    // empty result, but the spinner check comes first.
    LaunchedEffect(allApps.value, filterType.value, searchQuery.value) {
        shownApps.value = allApps.value.orEmpty().filterApps(filterType.value, searchQuery.value)
    }
    // Enabled only while an app is open, so back closes the modify screen; with nothing selected,
    // back is left to outer handlers.
    BackHandler(enabled = selectedApp.value != null) { selectedApp.value = null }

    // The snackbar host sits in this Box beside both branches, so a result posted from the modify
    // screen stays visible after it closes.
    Box(Modifier.fillMaxSize()) {
        val app = selectedApp.value
        if (app != null) {
            // scope belongs to this screen, not to the full-screen branch, so the snackbar
            // coroutine keeps running after onBack clears the selection.
            AppModifyFullScreen(app, onBack = { selectedApp.value = null }, onResult = { result ->
                scope.launch { showAppModifyResultSnackbar(result, snackbarHostState) }
            })
        } else {
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = { Text(Strings.appModifier) },
                        navigationIcon = { AppModifierBackButtonContent(onBack).invoke() },
                    )
                },
            ) { padding ->
                Column(Modifier.padding(padding).fillMaxSize()) {
                    OutlinedTextField(
                        value = getAppModifierScreenSearchQuery(searchQuery),
                        onValueChange = AppModifierSearchQueryChange(searchQuery),
                        placeholder = { Text(Strings.searchApps) },
                        leadingIcon = { Icon(Icons.Default.Search, null) },
                        trailingIcon = { AppModifierSearchClearButtonContent(searchQuery).invoke() },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    )
                    Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FilterChip(filterType.value == AppFilterType.ALL, AppModifierFilterAllSelect(filterType), { Text(Strings.allApps) })
                        FilterChip(filterType.value == AppFilterType.USER, AppModifierFilterUserSelect(filterType), { Text(Strings.appFilterUser) })
                        FilterChip(filterType.value == AppFilterType.SYSTEM, AppModifierFilterSystemSelect(filterType), { Text(Strings.appFilterSystem) })
                    }
                    when {
                        // Loading is checked before emptiness, so a spinner shows until the first
                        // load ends, and only then the no-apps text.
                        allApps.value == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                        shownApps.value.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(Strings.noAppsFound) }
                        else -> LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(vertical = 8.dp),
                            content = InstalledAppListContent(shownApps, selectedApp),
                        )
                    }
                }
            }
        }
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

/** One installed app: its icon, name and package, and a mark on system apps. */
@Composable
internal fun AppListItem(app: InstalledAppInfo, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(app.appName) },
        supportingContent = { Text(app.packageName) },
        leadingContent = {
            val bitmap = remember(app.packageName) {
                // Zero-sized drawables are skipped and a failing toBitmap is caught, both leading
                // to the fallback Android icon; the result is remembered per package name, so the
                // conversion is not redone on every recomposition.
                app.icon?.takeIf { it.intrinsicWidth > 0 && it.intrinsicHeight > 0 }?.let { runCatching { it.toBitmap().asImageBitmap() }.getOrNull() }
            }
            if (bitmap != null) Image(bitmap, null, Modifier.size(40.dp))
            else Icon(Icons.Default.Android, null, Modifier.size(40.dp))
        },
        trailingContent = if (app.isSystemApp) ({ AssistChip(onClick = onClick, label = { Text(Strings.systemApp) }) }) else null,
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/**
 * Plain setters and a getter over the screen's state holders; each writes or reads the holder's
 * value and nothing more.
 */
internal fun setAppModifierScreenFilterType(state: MutableState<AppFilterType>, value: AppFilterType) {
    state.value = value
}

internal fun getAppModifierScreenSearchQuery(state: MutableState<String>): String = state.value

internal fun setAppModifierScreenSearchQuery(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setAppModifierScreenSelectedApp(state: MutableState<InstalledAppInfo?>, app: InstalledAppInfo) {
    state.value = app
}

/** The back arrow of the top bar. */
internal val appModifierBackIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, Strings.back) }

/** The search field's clear icon. */
internal val appModifierClearSearchIcon: @Composable () -> Unit = { Icon(Icons.Default.Clear, Strings.clear) }
