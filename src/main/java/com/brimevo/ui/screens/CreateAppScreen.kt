/*
 * Edits flow one way: the screen renders the EditState collected from viewModel.editState, and
 * every control sends its change back through viewModel.updateEditState as a copy of the current
 * state. The screen redraws whenever editState emits a new value. Picked files travel as URIs from
 * three activity-result launchers to the view model's icon and splash handlers. The top bar's save
 * button calls saveEditedApp with onSaved. SplashSettingsCard is a private section that shares the
 * same viewModel and editState and measures picked splash videos.
 */
package com.brimevo.ui.screens

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.SplashOrientation
import com.brimevo.data.model.SplashType
import com.brimevo.ui.components.ActivationCodeCard
import com.brimevo.ui.components.AutoStartCard
import com.brimevo.ui.components.BackgroundRunConfigCard
import com.brimevo.ui.components.ExtensionModuleCard
import com.brimevo.ui.components.ForcedRunConfigCard
import com.brimevo.ui.components.IconPickerWithLibrary
import com.brimevo.ui.components.IsolationConfigCard
import com.brimevo.ui.viewmodel.EditState
import com.brimevo.ui.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import java.io.File

/**
 * Creates a web app, or edits the one MainViewModel.startEditing opened ([isEdit]), on MainViewModel.editState:
 * name, URL, icon, splash, WebView settings and user scripts. Save stays off while the name or the URL is empty.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateAppScreen(viewModel: MainViewModel, isEdit: Boolean, onBack: () -> Unit, onSaved: () -> Unit) {
    // collectAsState yields the flow's latest value and recomposes this screen whenever a new
    // EditState is emitted.
    val editState by viewModel.editState.collectAsState()
    // GetContent returns null when the user backs out of the picker. let skips that case, so the
    // handler sees only real URIs.
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let(viewModel::handleIconSelected)
    }
    // Image and video splash picks share one handler, told apart only by isVideo.
    val splashImagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { viewModel.handleSplashMediaSelected(it, isVideo = false) }
    }
    val splashVideoPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { viewModel.handleSplashMediaSelected(it, isVideo = true) }
    }
    // Whether the WebView settings card is expanded is local, remembered UI state and never goes
    // into editState.
    val webViewConfigExpanded = remember { mutableStateOf(false) }
    // isNotBlank treats whitespace as empty, so a name of three spaces still keeps save disabled.
    val canSave = editState.name.isNotBlank() && editState.url.isNotBlank()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isEdit) Strings.editApp else Strings.createWebApp) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, Strings.back) }
                },
                actions = {
                    TextButton(onClick = { viewModel.saveEditedApp(onSaved) }, enabled = canSave) { Text(Strings.btnSave) }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(Strings.labelBasicInfo, style = MaterialTheme.typography.titleMedium)
                    OutlinedTextField(
                        value = editState.name,
                        onValueChange = { name -> viewModel.updateEditState { it.copy(name = name) } },
                        label = { Text(Strings.appName) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = editState.url,
                        onValueChange = { url -> viewModel.updateEditState { it.copy(url = url) } },
                        label = { Text(Strings.websiteUrl) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // A library pick is a file path. Wrapping it as a file Uri lets it reuse the
                    // same handler as a gallery pick.
                    IconPickerWithLibrary(
                        iconPath = editState.iconPath,
                        onPickFromGallery = OpenImagePicker(imagePickerLauncher),
                        onPickFromLibrary = { path -> viewModel.handleIconSelected(Uri.fromFile(File(path))) },
                    )
                }
            }
            // The splash card takes the view model and both splash launchers so its buttons can
            // start the pickers declared above.
            SplashSettingsCard(viewModel, editState, splashImagePickerLauncher, splashVideoPickerLauncher)
            WebViewConfigCard(
                config = editState.webViewConfig,
                onConfigChange = { config -> viewModel.updateEditState { it.copy(webViewConfig = config) } },
                expanded = webViewConfigExpanded,
            )
            BgmSettingsCard(viewModel, editState)
            // The card works on a Set while editState keeps a List. Duplicate ids collapse when
            // shown, and the list written back follows the set's iteration order.
            ExtensionModuleCard(
                selectedModuleIds = editState.extensionModuleIds.toSet(),
                onModuleIdsChange = { ids -> viewModel.updateEditState { it.copy(extensionModuleIds = ids.toList()) } },
            )
            // The cards of the other settings (activation, announcement, forced run, isolation, auto start,
            // background run) join here, each on editState through viewModel.updateEditState.
            ActivationCodeCard(
                enabled = editState.activationEnabled,
                activationCodes = editState.activationCodes,
                onCodesChange = { codes -> viewModel.updateEditState { it.copy(activationCodes = codes) } },
                onEnabledChange = { enabled -> viewModel.updateEditState { it.copy(activationEnabled = enabled) } },
            )
            AnnouncementSettingsCard(
                editState = editState,
                onEnabledChange = { enabled -> viewModel.updateEditState { it.copy(announcementEnabled = enabled) } },
                onAnnouncementChange = { announcement -> viewModel.updateEditState { it.copy(announcement = announcement) } },
            )
            ForcedRunConfigCard(editState.forcedRunConfig) { config -> viewModel.updateEditState { it.copy(forcedRunConfig = config) } }
            // Isolation lives inside apkExportConfig. The nested copy changes only isolationConfig
            // and keeps the other export fields.
            IsolationConfigCard(editState.apkExportConfig.isolationConfig) { config ->
                viewModel.updateEditState { it.copy(apkExportConfig = it.apkExportConfig.copy(isolationConfig = config)) }
            }
            AutoStartCard(editState.autoStartConfig, { config -> viewModel.updateEditState { it.copy(autoStartConfig = config) } })
            // Running in the background is on while the app is kept alive.
            BackgroundRunConfigCard(editState.apkExportConfig.backgroundRunConfig) { config ->
                viewModel.updateEditState {
                    // Both fields are set in one copy so they cannot drift apart. For example, a
                    // config with keepAlive false stores backgroundRunEnabled false along with it.
                    it.copy(apkExportConfig = it.apkExportConfig.copy(backgroundRunEnabled = config.keepAlive, backgroundRunConfig = config))
                }
            }
        }
    }
}

/** Splash image or video, its duration, the three flags, the orientation and, for a video, the part played. */
@Composable
private fun SplashSettingsCard(
    viewModel: MainViewModel,
    editState: EditState,
    splashImagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    splashVideoPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
) {
    // Whether the splash is a video comes from the config's type, not from the file at mediaPath.
    val config = editState.splashConfig
    val mediaPath = editState.splashMediaPath
    val isVideo = config.type == SplashType.VIDEO
    // A newly picked video is measured, and its whole length becomes the part played.
    LaunchedEffect(mediaPath) {
        // Keyed on mediaPath alone, the effect runs on first composition and whenever the path
        // changes. A type change with the same path does not rerun it. Null paths and images need
        // no measuring.
        if (mediaPath == null || !isVideo) return@LaunchedEffect
        // Metadata is read on the IO dispatcher so file access stays off the main thread.
        val durationMs = withContext(Dispatchers.IO) {
            // Any failure, such as an unreadable path, becomes null, and so does missing or
            // non-numeric duration metadata. Both cases end as 0L.
            runCatching {
                MediaMetadataRetriever().run {
                    try {
                        setDataSource(mediaPath)
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                    } finally {
                        // release runs in finally, so the retriever is freed even when
                        // setDataSource or extraction throws.
                        release()
                    }
                }
            }.getOrNull() ?: 0L
        }
        // Only a positive duration that differs from the stored one resets the range. For example,
        // a fresh 15000 ms video with 0 stored sets start 0, end 15000 and duration 15000.
        // Rerunning the effect on the same video keeps any range the user has since trimmed.
        if (durationMs > 0 && durationMs != config.videoDurationMs) SplashTimeRangeChanged(viewModel)(0, durationMs, durationMs)
    }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(Strings.splashScreen, style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedButton(onClick = OpenSplashImagePicker(splashImagePickerLauncher)) { Text(Strings.image) }
                OutlinedButton(onClick = OpenSplashVideoPicker(splashVideoPickerLauncher)) { Text(Strings.video) }
                // Clearing is offered only when there is media to clear.
                if (mediaPath != null) TextButton(onClick = ClearSplashMedia(viewModel)) { Text(Strings.clear) }
            }
            if (mediaPath != null) {
                if (isVideo) {
                    Text(Strings.video, style = MaterialTheme.typography.bodySmall)
                } else {
                    AsyncImage(
                        model = mediaPath,
                        contentDescription = Strings.splashScreen,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxWidth().height(120.dp),
                    )
                }
            }
            // Integer division shows whole seconds, so 3500 ms displays as 3. The text replaces
            // the literal %d rather than formatting it.
            Text(Strings.splashDuration.replace("%d", (config.durationMs / 1000).toString()))
            // With valueRange 1..10 and 8 steps, the slider snaps to 10 positions, one per whole
            // second. Rounding and then multiplying stores milliseconds, so 4.6 becomes 5000.
            Slider(
                value = config.durationMs / 1000f,
                onValueChange = { SplashDurationChanged(viewModel)(it.roundToInt() * 1000) },
                valueRange = 1f..10f,
                steps = 8,
            )
            ConfigSwitch(Strings.splashFirstFlash, config.enableFirstFlash, SplashFirstFlagChanged(viewModel))
            ConfigSwitch(Strings.splashSecondFlash, config.enableSecondFlash, SplashSecondFlagChanged(viewModel))
            ConfigSwitch(Strings.splashThirdFlash, config.enableThirdFlash, SplashThirdFlagChanged(viewModel))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The two chips act as a single choice: each is selected only when orientation
                // equals its value.
                FilterChip(
                    selected = config.orientation == SplashOrientation.PORTRAIT,
                    onClick = { SplashOrientationChanged(viewModel)(SplashOrientation.PORTRAIT) },
                    label = { Text(Strings.portrait) },
                )
                FilterChip(
                    selected = config.orientation == SplashOrientation.LANDSCAPE,
                    onClick = { SplashOrientationChanged(viewModel)(SplashOrientation.LANDSCAPE) },
                    label = { Text(Strings.landscapeMode) },
                )
            }
            // The range slider waits until a duration is known, so its valueRange never collapses
            // to 0..0 before the video is measured.
            if (isVideo && mediaPath != null && config.videoDurationMs > 0) {
                // Start and end show in whole seconds by integer division, filling the %1 and %2
                // placeholders.
                Text(Strings.splashVideoRange.replace("%1", "${config.videoStartMs / 1000}").replace("%2", "${config.videoEndMs / 1000}"))
                RangeSlider(
                    value = config.videoStartMs.toFloat()..config.videoEndMs.toFloat(),
                    onValueChange = { SplashTimeRangeChanged(viewModel)(it.start.toLong(), it.endInclusive.toLong(), config.videoDurationMs) },
                    valueRange = 0f..config.videoDurationMs.toFloat(),
                )
            }
        }
    }
}
