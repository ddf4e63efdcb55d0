/*
 * Supplies lazy-list item content as function objects that a caller invokes with its
 * LazyListScope. InstalledAppListContent shows installed apps as rows tied to the shared
 * selectedApp state. AppListContent shows saved web apps as cards. Each card action either calls a
 * caller callback, sets a target state together with a show flag, or runs a coroutine that
 * exports, opens or shares the app and reports the outcome through the snackbar host. Per-card
 * helpers are created inside the item composable, so they last only while that card is composed.
 */
package com.brimevo.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.appmodifier.InstalledAppInfo
import com.brimevo.core.export.AppExporter
import com.brimevo.data.model.WebApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * App List Content
 * Holds apps and selectedApp references internally
 */
internal class InstalledAppListContent(
    private val apps: MutableState<List<InstalledAppInfo>>,
    private val selectedApp: MutableState<InstalledAppInfo?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        with(lazyListScope) {
            val currentApps = apps.value
            // Keys come from the selector applied to each app, so they must be unique in the list,
            // because Compose lazy lists throw on duplicate keys.
            items(
                items = currentApps,
                key = InstalledAppPackageNameSelector::invoke
            ) { app ->
                AppListItem(
                    app = app,
                    onClick = SelectInstalledAppAction(app, selectedApp)
                )
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
class AppListContent(
    private val apps: State<List<WebApp>>,
    private val onPreviewApp: (WebApp) -> Unit,
    private val selectedApp: MutableState<WebApp?>,
    private val onEditApp: (WebApp) -> Unit,
    private val onEditAppCore: (WebApp) -> Unit,
    private val showDeleteDialog: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val buildingApp: MutableState<WebApp?>,
    private val showBuildDialog: MutableState<Boolean>,
    private val appToMove: MutableState<WebApp?>,
    private val showMoveToCategoryDialog: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val appList = apps.value
        // Keying by id keeps each card's remembered exporter, coroutine scope and placement
        // animation with the same app when the list reorders; duplicate ids make the list throw.
        lazyListScope.items(
            count = appList.size,
            key = { index -> appList[index].id },
            contentType = { null },
        ) { index ->
            val app = appList[index]
            val context = LocalContext.current
            // remember has no key, so the exporter is built from the first context seen and reused
            // for the card's lifetime.
            val appExporter = remember { AppExporter(context) }
            // Coroutines from this scope run on the main dispatcher and are cancelled when the
            // card leaves composition, for example when it is scrolled away or removed, which can
            // cut a running export or share short.
            val coroutineScope = rememberCoroutineScope { Dispatchers.Main }
            // Edit only records the selection, while delete and move set their target and the
            // matching show flag together, so whatever reacts to the flag can read which app it
            // acts on.
            AppCard(
                app = app,
                onClick = { onPreviewApp(app) },
                onEdit = { selectedApp.value = app },
                onEditSettings = { onEditApp(app) },
                onEditCore = { onEditAppCore(app) },
                onDelete = {
                    selectedApp.value = app
                    showDeleteDialog.value = true
                },
                onExportApk = {
                    coroutineScope.launch {
                        // exportApk returns a Result: on success its value is appended to the
                        // message, and on failure the exception message is appended; a missing
                        // value or message leaves nothing after the colon.
                        val exportResult = appExporter.exportApk(app)
                        if (exportResult.isSuccess) {
                            showSnackbarMessage(snackbarHostState, "APK exported: ${exportResult.getOrNull() ?: ""}")
                        } else {
                            showSnackbarMessage(snackbarHostState, "Export failed: ${exportResult.exceptionOrNull()?.message ?: ""}")
                        }
                    }
                },
                onExportHtml = {
                    coroutineScope.launch {
                        // This uses the same Result handling as the APK export; only the call and
                        // the success prefix differ.
                        val exportResult = appExporter.exportHtmlAsApk(app)
                        if (exportResult.isSuccess) {
                            showSnackbarMessage(snackbarHostState, "HTML exported: ${exportResult.getOrNull() ?: ""}")
                        } else {
                            showSnackbarMessage(snackbarHostState, "Export failed: ${exportResult.exceptionOrNull()?.message ?: ""}")
                        }
                    }
                },
                onBuild = BuildDialogAction(app, buildingApp, showBuildDialog),
                onOpenInBrowser = {
                    coroutineScope.launch {
                        // runCatching turns a failed start, such as no app handling the URL, into
                        // false instead of a thrown exception; FLAG_ACTIVITY_NEW_TASK lets the
                        // start work when the context is not an Activity.
                        val opened = runCatching {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(app.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }.isSuccess
                        if (!opened) {
                            showSnackbarMessage(snackbarHostState, "Unable to open ${app.url}")
                        }
                    }
                },
                onMoveToCategory = {
                    appToMove.value = app
                    showMoveToCategoryDialog.value = true
                },
                modifier = Modifier.animateItemPlacement(),
                onCreateShortcut = CreateShortcutAction(coroutineScope, appExporter, app, snackbarHostState),
                onShareApk = { coroutineScope.launch { ShareApkCoroutine(snackbarHostState, context, app).invoke() } },
                onExportTemplate = ExportTemplateAction(coroutineScope, appExporter, app, snackbarHostState),
            )
        }
        // This plain item follows the cards even when the list is empty and adds 80dp below the
        // last card.
        lazyListScope.item { Spacer(modifier = Modifier.height(80.dp)) }
    }
}
