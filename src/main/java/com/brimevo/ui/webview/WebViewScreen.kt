/*
 * Hosts one app, or a module test page, at run time. Outside test mode, it first loads the app
 * once from the database and decides on splash and activation. WebView callbacks then feed page
 * state (URL, title, progress, history, errors, console lines, long presses) into remembered
 * states that the top bar, progress bar, error row, console panel and long-press menu render. The
 * WebView itself is created only once loading is done, no splash is showing, and the app is not
 * locked. After the Scaffold come the splash, forced-run, activation and announcement hosts, which
 * all need a loaded app, so test mode draws none of them.
 */
package com.brimevo.ui.webview

import android.webkit.ConsoleMessage
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.brimevo.BrimeVoApplication
import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.core.bgm.BgmPlayer
import com.brimevo.core.i18n.Strings
import com.brimevo.core.webview.LongPressHandler
import com.brimevo.core.webview.LongPressHandler.LongPressResult
import com.brimevo.core.webview.WebViewCallbacks
import com.brimevo.core.webview.WebViewManager
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AppType
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.WebAppRepository
import com.brimevo.ui.shell.LongPressResultHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** The runtime screen of an app (or of a module test page): top bar, progress, error banner and the WebView. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewScreen(appId: Long, testUrl: String?, testModuleIds: List<String>?) {
    val context = LocalContext.current
    val isTestMode = testUrl != null
    val webApp = remember { mutableStateOf<WebApp?>(null) }
    // Test mode has no record to load, so it starts as loaded and as activated.
    val loaded = remember { mutableStateOf(isTestMode) }
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    val pageTitle = remember { mutableStateOf("") }
    val currentUrl = remember { mutableStateOf("") }
    val canGoBack = remember { mutableStateOf(false) }
    val canGoForward = remember { mutableStateOf(false) }
    val loadProgress = remember { mutableIntStateOf(0) }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val consoleMessages = remember { mutableStateOf(listOf<ConsoleLogEntry>()) }
    val showConsole = remember { mutableStateOf(false) }
    val isConsoleExpanded = remember { mutableStateOf(false) }
    val showSplash = remember { mutableStateOf(false) }
    val longPressResult = remember { mutableStateOf<LongPressResult>(LongPressResult.None) }
    val longPressTouchX = remember { mutableFloatStateOf(0f) }
    val longPressTouchY = remember { mutableFloatStateOf(0f) }
    val showLongPressMenu = remember { mutableStateOf(false) }
    // The long-press menu runs its work in this scope, on the main dispatcher.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val webViewManager = remember { WebViewManager(context) }
    val isActivated = remember { mutableStateOf(isTestMode) }
    val showActivationDialog = remember { mutableStateOf(false) }
    val showAnnouncementDialog = remember { mutableStateOf(false) }
    val activationManager = BrimeVoApplication.instance.activationManager
    val announcementManager = remember { AnnouncementManager(context) }
    val bgmPlayer = remember { BgmPlayer(context) }
    // The app's background music plays while it is open (and unlocked) and stops when it is left.
    DisposableEffect(webApp.value, isActivated.value) {
        // Music starts only for an unlocked app with bgmEnabled and a bgmConfig. When the app or
        // the unlock state changes, onDispose releases the old player before this runs again.
        webApp.value?.takeIf { isActivated.value && it.bgmEnabled }?.bgmConfig?.let(bgmPlayer::start)
        onDispose { bgmPlayer.release() }
    }
    // Leaving the screen releases the music and stops the announcement's network monitoring.
    DisposableEffect(Unit) { BgmAnnouncementDisposable(bgmPlayer, announcementManager) }

    // An app with activation stays locked until the activation status says it holds a valid code.
    LaunchedEffect(appId) {
        // Test pages never read the database, so webApp stays null for the whole screen.
        if (isTestMode) return@LaunchedEffect
        withContext(Dispatchers.Main) {
            // first() takes only the first value the DAO flow emits, so later edits to the app are
            // not reflected on this screen.
            val app = WebAppRepository(AppDatabase.getInstance(context).webAppDao()).getWebAppById(appId).first()
            webApp.value = app
            // The splash is shown only when it is enabled and also has media to show.
            showSplash.value = app?.splashEnabled == true && app.splashConfig?.mediaPath != null
            loaded.value = true
            val collector = WebViewScreenCollector(announcementManager, appId, isActivated, showActivationDialog, webApp, showAnnouncementDialog)
            // collect suspends for as long as the status flow runs, until appId changes or the
            // screen leaves. Every later status value reaches the collector too. Without
            // activation, the collector gets a single true instead.
            if (app?.activationEnabled == true) {
                showActivationDialog.value = true
                activationManager.getActivationStatus(appId).collect(collector)
            } else {
                collector.emit(true)
            }
        }
    }

    // Remembered so the WebView keeps one callbacks object for its lifetime. Each method only
    // writes the remembered states above.
    val callbacks = remember {
        object : WebViewCallbacks {
            override fun onPageStarted(url: String) {
                isLoading.value = true
                currentUrl.value = url
                // A new navigation hides any error banner left from the previous page.
                errorMessage.value = null
            }

            override fun onPageFinished(url: String) {
                isLoading.value = false
                currentUrl.value = url
                // Back and forward are read from the WebView when a page finishes, which is when
                // its history has just changed.
                canGoBack.value = webViewRef.value?.canGoBack() == true
                canGoForward.value = webViewRef.value?.canGoForward() == true
            }

            override fun onProgressChanged(progress: Int) {
                loadProgress.intValue = progress
            }

            override fun onTitleChanged(title: String) {
                pageTitle.value = title
            }

            override fun onError(message: String) {
                errorMessage.value = message
            }

            override fun onConsoleMessage(message: ConsoleMessage) {
                // A new list is assigned rather than mutating the old one, so the state change is
                // seen and the console recomposes.
                consoleMessages.value = consoleMessages.value + message.toLogEntry()
            }

            override fun onLongPress(webView: WebView, x: Float, y: Float) = LongPressHandler(webView)
                .handleLongPress(x, y, LongPressResultHandler(x, y, longPressResult, longPressTouchX, longPressTouchY, showLongPressMenu))
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { WebViewTitleColumn(isTestMode, testModuleIds, pageTitle, webApp, currentUrl) },
                navigationIcon = { NavigationIconContent(context) },
                actions = { TopBarActions(showConsole, consoleMessages, webViewRef, canGoBack, canGoForward) }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The bar shows while loading unless the app's config explicitly says false. A null
            // app or config, as in test mode, compares as not false and shows it.
            AnimatedVisibility(isLoading.value && webApp.value?.webViewConfig?.showProgressBar != false) {
                LoadProgressIndicator(loadProgress)
            }
            errorMessage.value?.let { message ->
                Row(
                    Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.errorContainer).padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(message, Modifier.weight(1f), color = MaterialTheme.colorScheme.onErrorContainer)
                    TextButton(onClick = ClearErrorMessageAction(errorMessage)) { Text(Strings.okButton) }
                }
            }
            Box(Modifier.weight(1f).fillMaxWidth()) {
                val app = webApp.value
                // A loaded but not yet activated app shows only the locked content. No WebView is
                // created behind it.
                if (app != null && !isActivated.value) {
                    LockedContent(showActivationDialog)
                } else if (loaded.value && !showSplash.value && (isTestMode || app != null)) {
                    // The test URL wins. Otherwise the app's start URL is used, and an empty
                    // string if neither exists.
                    val targetUrl = testUrl ?: app?.let(::startUrl).orEmpty()
                    AndroidView(
                        factory = { ctx ->
                            RuntimeWebViewFactory(isTestMode, testModuleIds, webViewManager, callbacks, {}, targetUrl, webApp, webViewRef)(ctx)
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // The menu is drawn inside the same Box as the WebView, using the touch
                // coordinates stored by the long-press handler.
                if (showLongPressMenu.value) {
                    LongPressMenu(longPressResult.value, longPressTouchX.floatValue, longPressTouchY.floatValue, showLongPressMenu, scope)
                }
                androidx.compose.animation.AnimatedVisibility(
                    showConsole.value,
                    Modifier.align(Alignment.BottomCenter),
                    enter = slideInVertically(initialOffsetY = SlideInFromBottomOffset),
                    exit = slideOutVertically(targetOffsetY = SlideOutToBottomOffset)
                ) { ConsolePanelContent(consoleMessages, isConsoleExpanded, webViewRef, showConsole).invoke(this) }
            }
        }
    }
    // Everything below needs a loaded app, so test mode and the moment before loading stop here.
    val app = webApp.value ?: return
    val splash = app.splashConfig
    // While the splash shows, returning here also keeps the forced-run, activation and
    // announcement hosts from appearing.
    if (showSplash.value && splash?.mediaPath != null) return SplashOverlay(splash, splash.mediaPath) { showSplash.value = false }
    if (isActivated.value) ForcedRunHost(app.forcedRunConfig)
    if (showActivationDialog.value && !isActivated.value) ActivationDialog(app, activationManager, showActivationDialog)
    // The announcement host runs only for unlocked apps that have announcements enabled and an
    // announcement set.
    if (isActivated.value && app.announcementEnabled && app.announcement != null) {
        AnnouncementHost(appId, app.announcement, announcementManager, showAnnouncementDialog)
    }
}

/** Where an app starts: a local app's entry file (file access is set up by RuntimeWebViewFactory), else its URL. */
internal fun startUrl(app: WebApp): String {
    // Only HTML and FRONTEND apps run from local files. Every other type, and an HTML app without
    // htmlConfig, starts at its URL.
    if (app.appType != AppType.HTML && app.appType != AppType.FRONTEND) return app.url
    val config = app.htmlConfig ?: return app.url
    // The file named as entry wins, else the first file. For example, entryFile "index.html" among
    // [about.html, index.html] picks index.html, and an unknown entry name picks about.html.
    val entry = config.htmlFiles.firstOrNull { it.name == config.entryFile } ?: config.htmlFiles.firstOrNull()
    return entry?.let { "file://${it.path}" } ?: app.url
}
