package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AppType
import com.brimevo.data.model.WebApp
import com.brimevo.ui.theme.ThemeBackground
import com.brimevo.ui.viewmodel.MainViewModel

internal fun isSearchActive(state: MutableState<Boolean>): Boolean = state.value

internal fun setSearchActive(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun searchQuery(state: State<String>): String = state.value

internal fun setShowMoreMenu(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The first screen: the user's apps as cards, search and the more menu in the top bar, and a
 * create menu on the FAB. AppNavigation gives each entry its screen; a callback left out does nothing (HomeScreenNoOp).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    viewModel: MainViewModel,
    onCreateApp: () -> Unit = HomeScreenNoOp,
    onCreateHtmlApp: () -> Unit = HomeScreenNoOp,
    onCreateMediaApp: () -> Unit = HomeScreenNoOp,
    onCreateGalleryApp: () -> Unit = HomeScreenNoOp,
    onCreateFrontendApp: () -> Unit = HomeScreenNoOp,
    onPreviewApp: (WebApp) -> Unit = NoOpAppAction,
    onEditApp: (WebApp) -> Unit = NoOpAppAction,
    onEditAppCore: (WebApp) -> Unit = NoOpAppAction,
    onOpenHtmlCoding: () -> Unit = HomeScreenNoOp,
    onOpenThemeSettings: () -> Unit = HomeScreenNoOp,
    onOpenBrowserKernel: () -> Unit = HomeScreenNoOp,
    onOpenHostsAdBlock: () -> Unit = HomeScreenNoOp,
    onOpenAiSettings: () -> Unit = HomeScreenNoOp,
    onOpenAppModifier: () -> Unit = HomeScreenNoOp,
    onOpenExtensionModules: () -> Unit = HomeScreenNoOp,
    onOpenLinuxEnvironment: () -> Unit = HomeScreenNoOp,
    onOpenAbout: () -> Unit = HomeScreenNoOp,
) {
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val apps = viewModel.filteredApps.collectAsState()
    val categories = viewModel.categories.collectAsState()
    val selectedCategoryId = viewModel.selectedCategoryId.collectAsState()
    val query = viewModel.searchQuery.collectAsState()
    val isSearchActive = remember { mutableStateOf(false) }
    val showMoreMenu = remember { mutableStateOf(false) }
    val fabExpanded = remember { mutableStateOf(false) }
    val selectedApp = remember { mutableStateOf<WebApp?>(null) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val buildingApp = remember { mutableStateOf<WebApp?>(null) }
    val showBuildDialog = remember { mutableStateOf(false) }
    val appToMove = remember { mutableStateOf<WebApp?>(null) }
    val showMoveToCategoryDialog = remember { mutableStateOf(false) }
    val actions = HomeTopAppBarActions(
        coroutineScope, snackbarHostState, viewModel, isSearchActive, showMoreMenu,
        onOpenHtmlCoding, onOpenThemeSettings, onOpenBrowserKernel, onOpenHostsAdBlock, onOpenAiSettings,
        onOpenAppModifier, onOpenExtensionModules, onOpenLinuxEnvironment, onOpenAbout,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { SearchTitleContent(isSearchActive, query, viewModel).invoke() },
                actions = { actions.invoke(this) },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (fabExpanded.value) {
                    FabMenuItem(Strings.homeCreateWebApp, FabMenuCreateApp(onCreateApp, fabExpanded))
                    FabMenuItem(Strings.createHtmlApp, FabMenuCreateHtmlApp(onCreateHtmlApp, fabExpanded))
                    FabMenuItem(Strings.createMediaApp, FabMenuCreateMediaApp(onCreateMediaApp, fabExpanded))
                    FabMenuItem(Strings.galleryApp, FabMenuCreateGalleryApp(onCreateGalleryApp, fabExpanded))
                    FabMenuItem(Strings.homeCreateFrontendApp, FabMenuCreateFrontendApp(onCreateFrontendApp, fabExpanded))
                }
                FloatingActionButton(onClick = ToggleFabExpandedAction(fabExpanded)) {
                    Icon(if (fabExpanded.value) Icons.Default.Close else Icons.Default.Add, Strings.create)
                }
            }
        },
    ) { padding ->
        ThemeBackground()
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
            if (categories.value.isNotEmpty()) {
                CategoryFilterRow(categories.value, selectedCategoryId.value, viewModel::selectCategory)
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = AppListContent(
                    apps, onPreviewApp, selectedApp, onEditApp, onEditAppCore, showDeleteDialog, snackbarHostState,
                    buildingApp, showBuildDialog, appToMove, showMoveToCategoryDialog,
                ),
            )
        }
    }

    val appToDelete = selectedApp.value
    if (showDeleteDialog.value && appToDelete != null) {
        AlertDialog(
            onDismissRequest = CancelDeleteAction(showDeleteDialog, selectedApp),
            title = { Text(Strings.homeDeleteAppTitle) },
            text = { Text(Strings.homeDeleteAppMessage.replace("%s", appToDelete.name)) },
            confirmButton = { TextButton(onClick = DeleteSelectedAppAction(selectedApp, viewModel, showDeleteDialog)) { Text(Strings.btnDelete) } },
            dismissButton = { TextButton(onClick = CancelDeleteAction(showDeleteDialog, selectedApp)) { Text(Strings.cancel) } },
        )
    }

    val appToBuild = buildingApp.value
    if (showBuildDialog.value && appToBuild != null) {
        val closeBuildDialog = {
            showBuildDialog.value = false
            buildingApp.value = null
        }
        BuildApkDialog(appToBuild, onDismiss = closeBuildDialog, onResult = { message ->
            closeBuildDialog()
            coroutineScope.launch { snackbarHostState.showSnackbar(message) }
        })
    }

    val movingApp = appToMove.value
    if (showMoveToCategoryDialog.value && movingApp != null) {
        val closeMoveDialog = {
            showMoveToCategoryDialog.value = false
            appToMove.value = null
        }
        MoveToCategoryDialog(
            movingApp, categories.value, onDismiss = closeMoveDialog,
            onMove = { categoryId ->
                viewModel.moveAppToCategory(movingApp, categoryId)
                closeMoveDialog()
            },
            onCreateCategory = { name, color -> viewModel.createCategory(name, null, color) },
        )
    }
}

@Composable
private fun FabMenuItem(label: String, onClick: () -> Unit) {
    ExtendedFloatingActionButton(onClick = onClick) { Text(label) }
}

/** One app: its icon, name and address, and a menu of what can be done with it. */
@Composable
fun AppCard(
    app: WebApp,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onEditSettings: () -> Unit,
    onEditCore: () -> Unit,
    onDelete: () -> Unit,
    onExportApk: () -> Unit,
    onExportHtml: () -> Unit,
    onBuild: () -> Unit,
    onOpenInBrowser: () -> Unit,
    onMoveToCategory: () -> Unit,
    modifier: Modifier = Modifier,
    onCreateShortcut: () -> Unit = HomeScreenNoOp,
    onShareApk: () -> Unit = HomeScreenNoOp,
    onExportTemplate: () -> Unit = HomeScreenNoOp,
) {
    val expanded = remember { mutableStateOf(false) }
    val exportMenu = remember { mutableStateOf(false) }
    Card(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(
                modifier = Modifier.size(48.dp),
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colorScheme.primaryContainer,
            ) {
                AppCardIconContent(app)
            }
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(app.name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(app.url, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Box {
                IconButton(onClick = AppCardSetExpandedTrue(expanded)) {
                    Icon(Icons.Default.MoreVert, Strings.homeAppMenu)
                }
                DropdownMenu(expanded = expanded.value, onDismissRequest = AppCardSetExpandedFalse(expanded)) {
                    AppCardDropdownContent(
                        app, onEditSettings, onEditCore, onCreateShortcut, onBuild, onShareApk, { exportMenu.value = true },
                        onMoveToCategory, onDelete, expanded,
                    ).invoke(this)
                }
                DropdownMenu(expanded = exportMenu.value, onDismissRequest = { exportMenu.value = false }) {
                    DropdownMenuItem(text = { Text(Strings.exportApk) }, onClick = AppCardMenuExport(onExportApk, exportMenu))
                    if (app.appType == AppType.HTML || app.appType == AppType.FRONTEND) {
                        DropdownMenuItem(text = { Text(Strings.exportHtmlAsApk) }, onClick = AppCardMenuExport(onExportHtml, exportMenu))
                    }
                    DropdownMenuItem(text = { Text(Strings.exportAsTemplate) }, onClick = AppCardMenuExport(onExportTemplate, exportMenu))
                }
            }
        }
    }
}
