package com.brimevo.ui.screens

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.appmodifier.AppCloner
import com.brimevo.core.appmodifier.AppModifyConfig
import com.brimevo.core.appmodifier.AppModifyResult
import com.brimevo.core.appmodifier.InstalledAppInfo
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BgmConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Modifies one installed app: a new name and icon, a splash image or video, activation codes and an announcement;
 * then either a launcher shortcut or a cloned APK that is installed. Progress shows while it runs; [onResult] gets
 * the outcome.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppModifyFullScreen(app: InstalledAppInfo, onBack: () -> Unit, onResult: (AppModifyResult) -> Unit) {
    val context = LocalContext.current
    // Every launch from this screen (pickers, actions, progress writes) runs on the main thread.
    // All of them are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // Not keyed on app, so one cloner is kept even if a different app is passed in. All the field
    // states below are keyed on app and reset instead.
    val cloner = remember { AppCloner(context) }
    val newAppName = remember(app) { mutableStateOf(app.appName) }
    val newIconPath = remember(app) { mutableStateOf<String?>(null) }
    val newIconUri = remember(app) { mutableStateOf<Uri?>(null) }
    val splashEnabled = remember(app) { mutableStateOf(false) }
    val splashPath = remember(app) { mutableStateOf<String?>(null) }
    // The type is a plain string, compared literally with "VIDEO" in the effect and in
    // SplashSection. Any other value counts as an image.
    val splashType = remember(app) { mutableStateOf("IMAGE") }
    // Three seconds, inside the slider's 1..10 range.
    val splashDuration = remember(app) { mutableIntStateOf(3) }
    val splashClickToSkip = remember(app) { mutableStateOf(true) }
    val splashVideoStartMs = remember(app) { mutableLongStateOf(0L) }
    // A placeholder end of 5 s. Once the picked video is measured it is capped to the video's
    // length, e.g. a 3000 ms video turns 5000 into 3000.
    val splashVideoEndMs = remember(app) { mutableLongStateOf(5000L) }
    // Zero means the length is not known yet. The range slider stays hidden until this is above
    // zero.
    val splashVideoDurationMs = remember(app) { mutableLongStateOf(0L) }
    val splashLandscape = remember(app) { mutableStateOf(false) }
    val splashFillScreen = remember(app) { mutableStateOf(true) }
    val splashEnableAudio = remember(app) { mutableStateOf(false) }
    val activationEnabled = remember(app) { mutableStateOf(false) }
    val activationCodes = remember(app) { mutableStateOf<List<String>>(emptyList()) }
    val activationRequireEveryTime = remember(app) { mutableStateOf(false) }
    val announcementEnabled = remember(app) { mutableStateOf(false) }
    val announcementTitle = remember(app) { mutableStateOf("") }
    val announcementContent = remember(app) { mutableStateOf("") }
    val announcementLink = remember(app) { mutableStateOf("") }
    // BGM is carried into the clone as it is set; its player and playlist dialogs are not part of this screen.
    val bgmEnabled = remember(app) { mutableStateOf(false) }
    val bgmConfig = remember(app) { mutableStateOf(BgmConfig()) }
    val isProcessing = remember(app) { mutableStateOf(false) }
    val progress = remember(app) { mutableStateOf(0) }
    val progressText = remember(app) { mutableStateOf("") }
    // Both buttons get this instead of onResult, so any result, Error included, clears the busy
    // flag before it is passed on.
    val finish: (AppModifyResult) -> Unit = { result ->
        isProcessing.value = false
        onResult(result)
    }

    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // A null uri (the picker was cancelled) is ignored above, so the previous icon choice
            // is kept.
            newIconUri.value = uri
            // Only one icon source is set at a time: a picked uri replaces any file path.
            newIconPath.value = null
        }
    }
    val splashImagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { saveAppModifySplashImage(context, uri, splashPath, splashType, splashEnabled) }
    }
    val splashVideoPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            saveAppModifySplashVideo(context, uri, splashPath, splashType, splashEnabled, splashVideoStartMs, splashVideoEndMs, splashVideoDurationMs)
        }
    }
    // A picked video is measured; the part played is then kept within its length.
    LaunchedEffect(splashPath.value) {
        val path = splashPath.value ?: return@LaunchedEffect
        if (splashType.value != "VIDEO") return@LaunchedEffect
        // Any failure to open or read the file turns into 0 instead of an exception.
        val durationMs = withContext(Dispatchers.IO) {
            runCatching {
                MediaMetadataRetriever().run {
                    try {
                        setDataSource(path)
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                    } finally {
                        // Released in finally, so the retriever is freed even when setDataSource
                        // throws.
                        release()
                    }
                }
            }.getOrNull() ?: 0L
        }
        // On 0 (unreadable, or no duration tag) both states are left as they were. The start
        // position is not adjusted here.
        if (durationMs > 0) {
            splashVideoDurationMs.longValue = durationMs
            splashVideoEndMs.longValue = minOf(splashVideoEndMs.longValue, durationMs)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Strings.modifyApp) },
                navigationIcon = { AppModifyFullScreenBackButton(onBack, isProcessing).invoke() },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Card(Modifier.fillMaxWidth()) {
                Text(app.packageName, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(start = 16.dp, top = 16.dp))
                AppModifyFullScreenBasicInfoContent(newIconUri, newIconPath, imagePickerLauncher, newAppName)
            }
            SplashSection(
                splashEnabled, splashPath, splashType, splashDuration, splashClickToSkip, splashVideoStartMs, splashVideoEndMs,
                splashVideoDurationMs, splashLandscape, splashFillScreen, splashEnableAudio,
                onPickImage = SplashImagePickAction(splashImagePickerLauncher), onPickVideo = SplashVideoPickAction(splashVideoPickerLauncher),
            )
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    ConfigSwitch(Strings.activationSettings, activationEnabled.value, ActivationEnabledChanged(activationEnabled))
                    if (activationEnabled.value) {
                        ActivationCard(activationCodes.value, ActivationCodesChanged(activationCodes))
                        ConfigSwitch(Strings.activationEveryTime, activationRequireEveryTime.value, ActivationRequireEveryTimeChanged(activationRequireEveryTime))
                    }
                }
            }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    ConfigSwitch(Strings.announcementSettings, announcementEnabled.value, AnnouncementEnabledChanged(announcementEnabled))
                    if (announcementEnabled.value) {
                        OutlinedTextField(announcementTitle.value, AnnouncementTitleChanged(announcementTitle), Modifier.fillMaxWidth(), label = { Text(Strings.announcementTitle) })
                        OutlinedTextField(announcementContent.value, AnnouncementContentChanged(announcementContent), Modifier.fillMaxWidth(), label = { Text(Strings.announcementContent) }, minLines = 3)
                        OutlinedTextField(announcementLink.value, { announcementLink.value = it }, Modifier.fillMaxWidth(), label = { Text(Strings.announcementLink) }, singleLine = true)
                    }
                }
            }
            // progress is read as a percentage, 0..100, and scaled to the 0..1 the indicator
            // takes.
            if (isProcessing.value) {
                LinearProgressIndicator(progress = { progress.value / 100f }, modifier = Modifier.fillMaxWidth())
                Text(progressText.value, style = MaterialTheme.typography.bodySmall)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                // Both buttons are disabled while a run is in progress, so a second run cannot
                // start before finish clears the flag.
                OutlinedButton(
                    enabled = !isProcessing.value,
                    modifier = Modifier.weight(1f),
                    onClick = AppModifyCreateShortcutAction(
                        scope, isProcessing, cloner, finish, app, newAppName, newIconPath, newIconUri,
                        splashEnabled, splashPath, splashType, splashDuration, splashClickToSkip, splashVideoStartMs, splashVideoEndMs,
                        splashLandscape, splashFillScreen, splashEnableAudio, activationEnabled, activationCodes, activationRequireEveryTime,
                        announcementEnabled, announcementTitle, announcementContent, announcementLink, bgmEnabled, bgmConfig, progress, progressText,
                    ),
                ) { Text(Strings.appMenuCreateShortcut) }
                // The busy flag is set before the launch, as in AppModifyCreateShortcutAction, so
                // the buttons disable at once.
                Button(
                    enabled = !isProcessing.value,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        isProcessing.value = true
                        val install = AppModifyInstallAction(
                            cloner, finish, app, newAppName, newIconPath, newIconUri,
                            splashEnabled, splashPath, splashType, splashDuration, splashClickToSkip, splashVideoStartMs, splashVideoEndMs,
                            splashLandscape, splashFillScreen, splashEnableAudio, activationEnabled, activationCodes, activationRequireEveryTime,
                            announcementEnabled, announcementTitle, announcementContent, announcementLink, bgmEnabled, bgmConfig,
                            scope, progress, progressText,
                        )
                        scope.launch { install.run() }
                    },
                ) { Text(Strings.cloneAndInstall) }
            }
        }
    }
}

/** The splash image or video, how long it shows, the part of a video played, and its switches. */
@Composable
private fun SplashSection(
    splashEnabled: MutableState<Boolean>,
    splashPath: MutableState<String?>,
    splashType: MutableState<String>,
    splashDuration: MutableIntState,
    splashClickToSkip: MutableState<Boolean>,
    splashVideoStartMs: MutableLongState,
    splashVideoEndMs: MutableLongState,
    splashVideoDurationMs: MutableLongState,
    splashLandscape: MutableState<Boolean>,
    splashFillScreen: MutableState<Boolean>,
    splashEnableAudio: MutableState<Boolean>,
    onPickImage: () -> Unit,
    onPickVideo: () -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            ConfigSwitch(Strings.splashScreen, splashEnabled.value, SplashEnabledSetter(splashEnabled))
            // When splash is off, the rest of the card is skipped, but the path, type and switches
            // keep their values and buildConfig still reads them.
            if (!splashEnabled.value) return@Column
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedButton(onClick = onPickImage) { Text(Strings.image) }
                OutlinedButton(onClick = onPickVideo) { Text(Strings.video) }
                if (splashPath.value != null) TextButton(onClick = SplashClearAndDisable(splashPath, splashEnabled)) { Text(Strings.clear) }
            }
            val isVideo = splashType.value == "VIDEO"
            // Only the part after the last '/' is shown; a path without '/' is shown whole.
            splashPath.value?.let { Text("${if (isVideo) Strings.video else Strings.image}: ${it.substringAfterLast('/')}", style = MaterialTheme.typography.bodySmall) }
            // The placeholder is replaced as literal text, not through String.format.
            Text(Strings.splashDuration.replace("%d", splashDuration.intValue.toString()))
            // The range 1..10 with 8 steps gives ten stops, one per whole second. roundToInt snaps
            // a value such as 2.9999 to 3.
            Slider(
                value = splashDuration.intValue.toFloat(),
                onValueChange = { SplashDurationSetter(splashDuration)(it.roundToInt()) },
                valueRange = 1f..10f,
                steps = 8,
            )
            if (isVideo && splashVideoDurationMs.longValue > 0) {
                // Integer division truncates, so 4500 ms shows as 4.
                Text(Strings.splashVideoRange.replace("%1", "${splashVideoStartMs.longValue / 1000}").replace("%2", "${splashVideoEndMs.longValue / 1000}"))
                // Values are milliseconds held as floats; toLong truncates any fraction when they
                // are stored back.
                RangeSlider(
                    value = splashVideoStartMs.longValue.toFloat()..splashVideoEndMs.longValue.toFloat(),
                    onValueChange = {
                        splashVideoStartMs.longValue = it.start.toLong()
                        splashVideoEndMs.longValue = it.endInclusive.toLong()
                    },
                    valueRange = 0f..splashVideoDurationMs.longValue.toFloat(),
                )
            }
            ConfigSwitch(Strings.splashClickToSkip, splashClickToSkip.value, SplashClickToSkipSetter(splashClickToSkip))
            ConfigSwitch(Strings.landscapeMode, splashLandscape.value, SplashLandscapeSetter(splashLandscape))
            ConfigSwitch(Strings.fillScreen, splashFillScreen.value, SplashFillScreenSetter(splashFillScreen))
            // Only offered for video, but the value is kept and passed on for images too.
            if (isVideo) ConfigSwitch(Strings.enableAudio, splashEnableAudio.value, SplashEnableAudioSetter(splashEnableAudio))
        }
    }
}

/** A list of activation codes: each with a remove button, and a field with an add button for a new one. */
@Composable
internal fun ActivationCard(codes: List<String>, onCodesChange: (List<String>) -> Unit) {
    // Not keyed, so a half-typed code survives recomposition and changes to the code list.
    val newCode = remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        codes.forEachIndexed { index, code ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(code, modifier = Modifier.weight(1f))
                // Removes by index in the list this composition was drawn with.
                IconButton(onClick = ActivationCardRemoveCodeAction(onCodesChange, codes, index)) { Icon(Icons.Default.Delete, Strings.delete) }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = getActivationCardNewCode(newCode),
                onValueChange = ActivationCardNewCodeUpdater(newCode),
                label = { Text(Strings.activationCodeHint) },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            IconButton(onClick = ActivationCardAddCodeAction(onCodesChange, codes, newCode)) { Icon(Icons.Default.Add, Strings.add) }
        }
    }
}

internal fun getActivationCardNewCode(state: MutableState<String>): String = state.value

internal fun setActivationCardNewCode(state: MutableState<String>, value: String) {
    state.value = value
}

/** The modification the screen's fields describe, read from their current values. */
internal fun buildConfig(
    app: InstalledAppInfo,
    newAppName: MutableState<String>,
    newIconPath: MutableState<String?>,
    newIconUri: MutableState<Uri?>,
    splashEnabled: MutableState<Boolean>,
    splashPath: MutableState<String?>,
    splashType: MutableState<String>,
    splashDuration: MutableIntState,
    splashClickToSkip: MutableState<Boolean>,
    splashVideoStartMs: MutableLongState,
    splashVideoEndMs: MutableLongState,
    splashLandscape: MutableState<Boolean>,
    splashFillScreen: MutableState<Boolean>,
    splashEnableAudio: MutableState<Boolean>,
    activationEnabled: MutableState<Boolean>,
    activationCodes: MutableState<List<String>>,
    activationRequireEveryTime: MutableState<Boolean>,
    announcementEnabled: MutableState<Boolean>,
    announcementTitle: MutableState<String>,
    announcementContent: MutableState<String>,
    announcementLink: MutableState<String>,
    bgmEnabled: MutableState<Boolean>,
    bgmConfig: MutableState<BgmConfig>,
) = AppModifyConfig(
    originalApp = app,
    newAppName = newAppName.value.trim(),
    newIconPath = newIconPath.value,
    newIconUri = newIconUri.value,
    splashEnabled = splashEnabled.value,
    splashPath = splashPath.value,
    splashType = splashType.value,
    splashDurationSeconds = splashDuration.intValue,
    splashClickToSkip = splashClickToSkip.value,
    splashVideoStartMs = splashVideoStartMs.longValue,
    splashVideoEndMs = splashVideoEndMs.longValue,
    splashLandscape = splashLandscape.value,
    splashFillScreen = splashFillScreen.value,
    splashEnableAudio = splashEnableAudio.value,
    activationEnabled = activationEnabled.value,
    activationCodes = activationCodes.value,
    activationRequireEveryTime = activationRequireEveryTime.value,
    announcementEnabled = announcementEnabled.value,
    announcementTitle = announcementTitle.value,
    announcementContent = announcementContent.value,
    announcementLink = announcementLink.value,
    bgmEnabled = bgmEnabled.value,
    bgmConfig = bgmConfig.value,
)
