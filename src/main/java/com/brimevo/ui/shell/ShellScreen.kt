/*
 * Starts an exported app from the config packed into it and composes the whole app screen.
 * ShellActivity loads the ShellConfig once and sets the orientation before any content is set. It
 * then hands the config to ShellScreen, or shows a message when none loads. ShellScreen keeps the
 * activation, code-dialog and announcement flags as remembered state; a start-up effect decides
 * whether the app is already open, and only then do the content, music and forced run compose. In
 * ShellWebScreen the WebView reports loading, history, errors and long presses through
 * ShellScreenWebViewCallbacks into the same states that draw its bar and menu.
 */
package com.brimevo.ui.shell

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.brimevo.BrimeVoApplication
import com.brimevo.core.activation.ActivationManager
import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.ShellConfig
import com.brimevo.core.webview.LongPressHandler
import com.brimevo.core.webview.LongPressHandler.LongPressResult
import com.brimevo.core.webview.WebViewCallbacks
import com.brimevo.core.webview.WebViewManager
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.BgmPlayMode
import com.brimevo.data.model.SplashOrientation
import com.brimevo.ui.components.announcement.AnnouncementConfig
import com.brimevo.ui.components.announcement.AnnouncementDialog
import com.brimevo.ui.webview.ActivationCodeDialog
import com.brimevo.ui.webview.ForcedRunHost
import com.brimevo.ui.webview.LockedContent
import com.brimevo.ui.webview.LongPressMenu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The start of an exported app: reads the ShellConfig that ApkBuilder packed into this APK's assets and runs the
 * app in [ShellScreen].
 */
class ShellActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null result leaves the activity on the missing-config text below, with no title or
        // orientation change.
        val config = ShellConfig.load(this)
        if (config != null) {
            title = config.appName
            // Only gallery, image and video apps get an orientation here, taken from the gallery
            // config and from the media config when that is null; for every other type it stays
            // null.
            val orientation = if (config.appType in GALLERY_TYPES) (config.galleryConfig?.orientation ?: config.mediaConfig?.orientation) else null
            // Landscape is set for a LANDSCAPE gallery or media orientation, or for an HTML or
            // front-end app with landscapeMode; every other case keeps the default. E.g. a VIDEO
            // app with no gallery config and a LANDSCAPE media config turns landscape.
            if (orientation == SplashOrientation.LANDSCAPE || (config.appType in HTML_TYPES && config.htmlConfig.landscapeMode)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        setContent {
            MaterialTheme {
                if (config == null) Text(Strings.shellConfigMissing, Modifier.padding(24.dp)) else ShellScreen(config)
            }
        }
    }
}

/**
 * App types are matched as exact, case-sensitive strings. These sets drive the orientation in
 * ShellActivity, the gallery-or-web split in ShellScreen and the packed-entry choice in
 * ShellWebScreen, so a new type string must be added here to be handled.
 */
internal val HTML_TYPES = setOf("HTML", "FRONTEND")
internal val GALLERY_TYPES = setOf("GALLERY", "IMAGE", "VIDEO")

/**
 * An exported app: locked behind its activation codes when it has them, then its announcement, its background
 * music, and its content (a web page, or the gallery pager for image, video and gallery apps).
 */
@Composable
fun ShellScreen(config: ShellConfig) {
    val context = LocalContext.current
    // The builder gives the remembered scope's context, so coroutines launched from the dialog
    // callbacks run on the main thread and are cancelled when ShellScreen leaves composition.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val activationManager = BrimeVoApplication.instance.activationManager
    val announcementManager = remember { AnnouncementManager(context) }
    // Starts true when the config has no activation, so such an app opens at once and the start-up
    // effect only shows the announcement.
    val isActivated = remember { mutableStateOf(!config.activationEnabled) }
    val showActivationDialog = remember { mutableStateOf(false) }
    val showAnnouncementDialog = remember { mutableStateOf(false) }

    // A shell once activated stays open, unless its config asks for the code on every start.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.Main) {
            // first() takes only the status stored now, not later changes; the stored status is
            // consulted only when activation is on and the config does not ask for a code on every
            // start.
            if (config.activationEnabled && !config.activationRequireEveryTime && activationManager.getActivationStatus(-1L).first()) {
                isActivated.value = true
            }
            // Runs after the stored status is known, so an open app goes straight to its
            // announcement and a locked one opens the code dialog without a tap.
            if (isActivated.value) showShellAnnouncement(config, announcementManager, showAnnouncementDialog) else showActivationDialog.value = true
        }
    }

    when {
        // Until activation only the locked placeholder shows; its button reopens the code dialog
        // after the user has closed it.
        !isActivated.value -> LockedContent(showActivationDialog, remember { ShowActivationDialogAction(showActivationDialog) }, ShellButtonContents.enterActivationCodeLabel)
        config.appType in GALLERY_TYPES -> ShellGallery(config)
        else -> ShellWebScreen(config)
    }
    // Music needs activation, the enabled flag and a music config all at once.
    if (isActivated.value && config.bgmEnabled && config.bgmConfig != null) ShellBgm(config.bgmConfig)
    // Forced run where the packed config asks for it now; it stops when the screen goes or on its exit.
    if (isActivated.value) ForcedRunHost(config.forcedRunConfig)
    // Both flags are checked so the dialog goes away on the recomposition after a valid code, even
    // while its own flag is still set.
    if (showActivationDialog.value && !isActivated.value) {
        ShellActivationDialog(config, activationManager, announcementManager, isActivated, showActivationDialog, showAnnouncementDialog, scope)
    }
    // Dismissing records the announcement as shown; ticking never-show records that separately,
    // and unticking records nothing. A link that no app can open is swallowed by runCatching
    // instead of ending the shell.
    if (showAnnouncementDialog.value) {
        AnnouncementDialog(
            config = AnnouncementConfig(shellAnnouncement(config)),
            onDismiss = {
                showAnnouncementDialog.value = false
                scope.launch { markAnnouncementShown(announcementManager) }
            },
            onLinkClick = { url -> runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } },
            onNeverShowChecked = { checked -> if (checked) scope.launch { markNeverShow(announcementManager) } }
        )
    }
}

/** Asks for an activation code and checks it against the packed codes; "Close" leaves the app. */
@Composable
private fun ShellActivationDialog(
    config: ShellConfig,
    activationManager: ActivationManager,
    announcementManager: AnnouncementManager,
    isActivated: MutableState<Boolean>,
    showActivationDialog: MutableState<Boolean>,
    showAnnouncementDialog: MutableState<Boolean>,
    // The screen's scope: the announcement's check goes on after a valid code closes this dialog.
    scope: CoroutineScope
) {
    // The cast needs this dialog to be composed inside an Activity, as it is under ShellActivity;
    // Close acts on that activity.
    val activity = LocalContext.current as Activity
    ActivationCodeDialog(
        showActivationDialog,
        scope,
        dismissButton = { TextButton(onClick = remember { FinishActivityAction(activity) }, content = ShellButtonContents.closeLabel) }
    ) { code ->
        activateShell(activationManager, code, config, announcementManager, isActivated, showActivationDialog, showAnnouncementDialog)
        // The submit result is isActivated read right after activateShell returns, so the dialog
        // sees true only when that call has marked the app activated.
        isActivated.value
    }
}

/** The web page of a web app, or the packed entry page of an HTML or front-end app, with its bar and menus. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ShellWebScreen(config: ShellConfig) {
    val context = LocalContext.current
    // Set by the WebView factories below; the bar actions, back handler and callbacks reach the
    // WebView only through this holder, and it stays null until the AndroidView is made.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val canGoBack = remember { mutableStateOf(false) }
    val canGoForward = remember { mutableStateOf(false) }
    val longPressResult = remember { mutableStateOf<LongPressResult>(LongPressResult.None) }
    val longPressTouchX = remember { mutableFloatStateOf(0f) }
    val longPressTouchY = remember { mutableFloatStateOf(0f) }
    val showLongPressMenu = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val adBlocker = BrimeVoApplication.instance.adBlocker
    // The shared ad blocker is set to the config's switch once, when this state is first
    // remembered; later toggles go through AdBlockToggleAction, which gets the same state.
    val adBlockCurrentlyEnabled = remember { mutableStateOf(config.adBlockEnabled).also { adBlocker.setEnabled(it.value) } }
    val webViewManager = remember { WebViewManager(context) }
    // Remembered once, so the WebView keeps a single callbacks object that writes into these
    // states for the screen's lifetime.
    val callbacks = remember {
        ShellScreenWebViewCallbacks(
            webViewRef, isLoading, errorMessage, canGoBack, canGoForward,
            longPressResult, longPressTouchX, longPressTouchY, showLongPressMenu
        )
    }
    // Back walks the WebView history only while canGoBack is true; that flag changes when a page
    // finishes, and otherwise system back leaves the screen.
    BackHandler(enabled = canGoBack.value, onBack = remember { GoBackAction(webViewRef) })

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(config.appName, maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = remember { LoadAppUrlAction(config.appType, config, webViewRef) }) {
                        Icon(Icons.Default.Home, contentDescription = Strings.shellHome)
                    }
                },
                actions = {
                    IconButton(onClick = remember { GoBackAction(webViewRef) }, enabled = canGoBack.value, content = ShellButtonContents.backIcon)
                    IconButton(onClick = remember { GoForwardAction(webViewRef) }, enabled = canGoForward.value, content = ShellButtonContents.forwardIcon)
                    if (config.webViewConfig.showRefresh) IconButton(onClick = remember { ReloadAction(webViewRef) }, content = ShellButtonContents.refreshIcon)
                    if (config.adBlockEnabled) {
                        IconButton(onClick = remember { AdBlockToggleAction(adBlocker, context, adBlockCurrentlyEnabled, webViewRef) }) {
                            AdBlockIcon(adBlockCurrentlyEnabled).invoke()
                        }
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The bar shows only while a page loads and the config asks for it.
            if (isLoading.value && config.webViewConfig.showProgressBar) LinearProgressIndicator(Modifier.fillMaxWidth())
            errorMessage.value?.let { ErrorMessageRow(it, errorMessage).invoke(this) }
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // The factory runs once, when the view is first made, so the start page is chosen
                // by app type only then.
                AndroidView(
                    factory = { ctx ->
                        if (config.appType in HTML_TYPES) {
                            // HTML and front-end apps load their packed entry file from the
                            // assets' html folder; every other type goes through
                            // ShellWebViewFactory.
                            val entry = "file:///android_asset/html/${config.htmlConfig.validEntryFile}"
                            ShellHtmlWebViewFactory(webViewManager, config.webViewConfig, callbacks, config, {}, entry, webViewRef)(ctx)
                        } else {
                            ShellWebViewFactory(webViewManager, config.webViewConfig, callbacks, config, {}, webViewRef)(ctx)
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
                // The menu is drawn in the same Box over the WebView, at the touch point stored by
                // the long-press callback.
                if (showLongPressMenu.value) {
                    LongPressMenu(longPressResult.value, longPressTouchX.floatValue, longPressTouchY.floatValue, showLongPressMenu, scope)
                }
            }
        }
    }
}

/** What the shell's WebView tells its screen: loading, errors, history, and long presses for the menu. */
internal class ShellScreenWebViewCallbacks(
    private val webViewRef: MutableState<WebView?>,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val canGoBack: MutableState<Boolean>,
    private val canGoForward: MutableState<Boolean>,
    private val longPressResult: MutableState<LongPressResult>,
    private val longPressTouchX: MutableFloatState,
    private val longPressTouchY: MutableFloatState,
    private val showLongPressMenu: MutableState<Boolean>,
) : WebViewCallbacks {
    /**
     * A new page clears any earlier error, so the error row only ever refers to the current load.
     */
    override fun onPageStarted(url: String) {
        isLoading.value = true
        errorMessage.value = null
    }

    override fun onPageFinished(url: String) {
        isLoading.value = false
        // History flags are refreshed only here; with no WebView yet both read false.
        canGoBack.value = webViewRef.value?.canGoBack() == true
        canGoForward.value = webViewRef.value?.canGoForward() == true
    }

    override fun onError(message: String) {
        errorMessage.value = message
    }

    /**
     * A new LongPressHandler is made per press; its result handler stores the touch point and hit
     * result for the menu, and the Boolean is what handleLongPress returns.
     */
    override fun onLongPress(webView: WebView, x: Float, y: Float): Boolean = LongPressHandler(webView).handleLongPress(
        x, y, LongPressResultHandler(x, y, longPressResult, longPressTouchX, longPressTouchY, showLongPressMenu)
    )
}

/**
 * Setting null is enough to hide the row, because ShellWebScreen draws it only for a non-null
 * message.
 */
internal class ClearErrorAction(private val errorMessage: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        errorMessage.value = null
    }
}

/** Plays the packed music (files under assets/bgm/) in playlist order while the shell shows; released on leave. */
@Composable
private fun ShellBgm(config: BgmConfig) {
    val context = LocalContext.current
    val bgmPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    DisposableEffect(config) {
        // Blank paths are dropped before any indexing, so the track indices below count only the
        // entries kept.
        val tracks = config.playlist.filter { it.path.isNotBlank() }
        val player = MediaPlayer()
        // Each load resets the one player before giving it a new source and prepares it
        // asynchronously; playback begins in the prepared listener. An exception from a track is
        // caught by runCatching, and nothing further is loaded from that call.
        fun load(index: Int) = runCatching {
            val track = tracks[index]
            player.reset()
            // An asset is opened as a file descriptor that use closes once the player has its
            // source; any other path is handed over as it is.
            if (track.isAsset) context.assets.openFd(track.path).use { player.setDataSource(it) } else player.setDataSource(track.path)
            player.setVolume(config.volume, config.volume)
            // The player loops by itself only for a one-track LOOP playlist; longer LOOP playlists
            // wrap through the completion listener.
            player.isLooping = tracks.size == 1 && config.playMode == BgmPlayMode.LOOP
            player.prepareAsync()
        }
        if (tracks.isNotEmpty()) {
            bgmPlayer.value = player
            // With autoPlay off each track is still loaded and prepared but never started.
            player.setOnPreparedListener { if (config.autoPlay) it.start() }
            var current = 0
            // Example with three tracks: after the third ends current is 3. In LOOP mode load(0)
            // runs and current becomes 0; in any other mode the condition fails and playback
            // stops.
            player.setOnCompletionListener {
                current++
                if (current < tracks.size || config.playMode == BgmPlayMode.LOOP) load(current % tracks.size).also { current %= tracks.size }
            }
            load(0)
        } else {
            // With no playable track the new player is released at once and bgmPlayer stays null.
            player.release()
        }
        // The disposable gets the player holder; the whole effect runs again when the config
        // changes.
        BgmPlayerDisposable(bgmPlayer)
    }
}
