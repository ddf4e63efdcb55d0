package com.brimevo.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.brimevo.core.bgm.openBgm
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.BgmPlayMode
import com.brimevo.data.model.BgmTag
import com.brimevo.data.model.LrcData
import com.brimevo.data.model.LrcTheme
import kotlinx.coroutines.launch

object BgmSelectorDialogSingletons {
    val closeIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, Strings.close) }
    val okButtonText: @Composable RowScope.() -> Unit = { Text(Strings.btnOk) }
}

/** Plays [bgm] as the preview, or stops it when it is the one previewing; one preview plays at a time. */
internal fun previewBgm(previewingBgm: MutableState<BgmItem?>, mediaPlayer: MutableState<MediaPlayer?>, context: Context, bgm: BgmItem) {
    mediaPlayer.value?.release()
    mediaPlayer.value = null
    if (previewingBgm.value == bgm) {
        previewingBgm.value = null
        return
    }
    mediaPlayer.value = openBgm(context, bgm)?.apply {
        setOnCompletionListener { previewingBgm.value = null }
        start()
    }
    previewingBgm.value = bgm.takeIf { mediaPlayer.value != null }
}

internal fun selectedPlaylistOf(state: MutableState<List<BgmItem>>) = state.value
internal fun setSelectedPlaylist(state: MutableState<List<BgmItem>>, value: List<BgmItem>) { state.value = value }
internal fun availableBgmOf(state: MutableState<List<BgmItem>>) = state.value
internal fun setAvailableBgm(state: MutableState<List<BgmItem>>, value: List<BgmItem>) { state.value = value }
internal fun previewingBgmOf(state: MutableState<BgmItem?>) = state.value
internal fun setPlayMode(state: MutableState<BgmPlayMode>, value: BgmPlayMode) { state.value = value }

/** Adds [bgm] to the playlist, or takes the track with its path out when [isInPlaylist]. */
internal fun BgmSelectAction(isInPlaylist: Boolean, bgm: BgmItem, selectedPlaylist: MutableState<List<BgmItem>>): () -> Unit = {
    selectedPlaylist.value = if (isInPlaylist) selectedPlaylist.value.filter { it.path != bgm.path } else selectedPlaylist.value + bgm
}

internal fun BgmEditTagsAction(bgm: BgmItem, editingTagsBgm: MutableState<BgmItem?>): () -> Unit = { editingTagsBgm.value = bgm }

internal fun BgmManualAlignAction(bgm: BgmItem, manualAlignerBgm: MutableState<BgmItem?>, showManualAlignerDialog: MutableState<Boolean>): () -> Unit = {
    manualAlignerBgm.value = bgm
    showManualAlignerDialog.value = true
}

internal fun BgmLrcPreviewAction(bgm: BgmItem, previewLrcBgm: MutableState<BgmItem?>, showLrcPreviewDialog: MutableState<Boolean>): () -> Unit = {
    previewLrcBgm.value = bgm
    showLrcPreviewDialog.value = true
}

/** [change] applied to the track at [path] in both lists. */
private fun updateBgm(path: String, lists: List<MutableState<List<BgmItem>>>, change: (BgmItem) -> BgmItem) =
    lists.forEach { list -> list.value = list.value.map { if (it.path == path) change(it) else it } }

/** A track of the available list: preview, lyrics, tags, delete (uploaded ones), and its place in the playlist. */
@Composable
internal fun AvailableBgmItem(
    bgm: BgmItem,
    isSelected: Boolean,
    isPreviewing: Boolean,
    onPreviewClick: () -> Unit,
    onToggleClick: () -> Unit,
    onEditTags: () -> Unit,
    onManualAlign: () -> Unit,
    onPreviewLrc: (() -> Unit)?,
    onDelete: (() -> Unit)?,
) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onToggleClick).padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = isSelected, onCheckedChange = AvailableBgmItemSelectHandler(onToggleClick))
        BgmItemText(bgm, Modifier.weight(1f))
        IconButton(onClick = onPreviewClick) { AvailableBgmItemIcon(isPreviewing).invoke() }
        if (onPreviewLrc != null) IconButton(onClick = onPreviewLrc) { LyricsPreviewIcon() }
        IconButton(onClick = onManualAlign) { Icon(Icons.Default.Timer, Strings.manualAlign, Modifier.size(18.dp)) }
        IconButton(onClick = onEditTags) { EditTagsIcon() }
        if (onDelete != null) IconButton(onClick = onDelete) { DeleteBgmIcon() }
    }
}

@Composable
private fun BgmItemText(bgm: BgmItem, modifier: Modifier) {
    Column(modifier = modifier) {
        Text(bgm.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (bgm.tags.isNotEmpty()) Text(bgm.tags.joinToString(transform = BgmTagNameFormatter), style = MaterialTheme.typography.bodySmall)
    }
}

/** A track of the playlist: its place, preview, lyrics, timing, tags, move up or down, and remove. */
@Composable
internal fun SelectedBgmItemWithReorder(
    bgm: BgmItem,
    index: Int,
    totalCount: Int,
    isPlaying: Boolean,
    onPreview: () -> Unit,
    onRemove: () -> Unit,
    onEditTags: () -> Unit,
    onEditTiming: () -> Unit,
    onPreviewLrc: (() -> Unit)?,
    onMoveUp: (() -> Unit)?,
    onMoveDown: (() -> Unit)?,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("${index + 1}/$totalCount", style = MaterialTheme.typography.labelSmall)
        BgmItemText(bgm, Modifier.weight(1f).padding(horizontal = 8.dp))
        IconButton(onClick = onPreview) { PlayStopIcon(isPlaying) }
        if (onPreviewLrc != null) IconButton(onClick = onPreviewLrc) { SelectedLyricsPreviewIcon() }
        IconButton(onClick = onEditTiming) { Icon(Icons.Default.Timer, Strings.manualAlign, Modifier.size(18.dp)) }
        IconButton(onClick = onEditTags) { EditTagsIcon() }
        IconButton(onClick = { onMoveUp?.invoke() }, enabled = onMoveUp != null) { MoveUpIcon(onMoveUp) }
        IconButton(onClick = MoveDownAction(onMoveDown), enabled = onMoveDown != null) { MoveDownIcon(onMoveDown) }
        IconButton(onClick = onRemove) { RemoveFromPlaylistIcon() }
    }
}

/** The tags of [bgm] to pick. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BgmTagEditorDialog(bgm: BgmItem, onDismiss: () -> Unit, onConfirm: (List<BgmTag>) -> Unit) {
    val tags = remember { mutableStateOf(bgm.tags) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(Strings.editTags + " · " + bgm.name) },
        text = {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                BgmTag.entries.forEach { tag ->
                    FilterChip(
                        selected = tag in tags.value,
                        onClick = { tags.value = if (tag in tags.value) tags.value - tag else tags.value + tag },
                        label = { Text(tag.displayName) },
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(tags.value) }) { Text(Strings.btnOk) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(Strings.btnCancel) } },
    )
}

/**
 * Chooses an app's background music: the playlist (in order) from the bundled and uploaded tracks, with upload,
 * preview, lyrics (aligner, preview, editor) and tags per track, and the play mode, volume, autoplay and lyrics
 * settings. Confirm hands the whole [BgmConfig] to [onConfirm].
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun BgmSelectorDialog(initialConfig: BgmConfig?, onDismiss: () -> Unit, onConfirm: (BgmConfig) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val availableBgm = remember { mutableStateOf(emptyList<BgmItem>()) }
    val selectedPlaylist = remember { mutableStateOf(initialConfig?.playlist.orEmpty().sortedBy { it.sortOrder }) }
    val playMode = remember { mutableStateOf(initialConfig?.playMode ?: BgmPlayMode.LOOP) }
    val volume = remember { mutableFloatStateOf(initialConfig?.volume ?: 0.5f) }
    val autoPlay = remember { mutableStateOf(initialConfig?.autoPlay ?: true) }
    val showLyrics = remember { mutableStateOf(initialConfig?.showLyrics ?: false) }
    val selectedTheme = remember { mutableStateOf(initialConfig?.lyricsTheme ?: LrcTheme()) }
    val previewingBgm = remember { mutableStateOf<BgmItem?>(null) }
    val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    val editingTagsBgm = remember { mutableStateOf<BgmItem?>(null) }
    val manualAlignerBgm = remember { mutableStateOf<BgmItem?>(null) }
    val showManualAlignerDialog = remember { mutableStateOf(false) }
    val previewLrcBgm = remember { mutableStateOf<BgmItem?>(null) }
    val showLrcPreviewDialog = remember { mutableStateOf(false) }
    val editingLrcBgm = remember { mutableStateOf<BgmItem?>(null) }
    val showUploadDialog = remember { mutableStateOf(false) }
    val selectedTagFilter = remember { mutableStateOf<BgmTag?>(null) }
    val lists = listOf(availableBgm, selectedPlaylist)
    LaunchedEffect(Unit, block = BgmScanAction(context, availableBgm))
    DisposableEffect(Unit) { BgmPlayerDisposer(mediaPlayer) }
    // Saved lyrics go to the track in both lists; the snackbar tells new lyrics from changed ones.
    val applyLrc = { bgm: BgmItem, lrcData: LrcData ->
        updateBgm(bgm.path, lists) { it.copy(lrcData = lrcData.takeIf { data -> data.lines.isNotEmpty() }) }
        scope.launch(block = if (bgm.lrcData == null) LyricsSavedSnackbar(snackbarHostState) else LyricsUpdatedSnackbar(snackbarHostState))
        Unit
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(Strings.chooseBgm) },
                    navigationIcon = { BgmDismissButton(onDismiss).invoke() },
                    actions = {
                        IconButton(onClick = ShowUploadDialogAction(showUploadDialog)) { Icon(Icons.Default.Upload, Strings.uploadBgm) }
                        BgmConfirmButton(onConfirm, selectedPlaylist, playMode, volume, autoPlay, showLyrics, selectedTheme).invoke(this)
                    },
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) { BgmResultSnackbar(it) } },
        ) { padding ->
            LazyColumn(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
                item {
                    Column {
                        Text(Strings.galleryPlayMode, style = MaterialTheme.typography.titleSmall)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            FilterChip(playMode.value == BgmPlayMode.LOOP, PlayModeLoopAction(playMode), { Text(Strings.loopPlay) })
                            FilterChip(playMode.value == BgmPlayMode.SEQUENTIAL, PlayModeSequentialAction(playMode), { Text(Strings.galleryPlayModeSequential) })
                        }
                        Text(Strings.bgmVolume.replace("%d", "${(volume.floatValue * 100).toInt()}"))
                        Slider(value = volume.floatValue, onValueChange = { volume.floatValue = it })
                        SwitchRow(Strings.autoPlay, autoPlay)
                        SwitchRow(Strings.showLyrics, showLyrics)
                        Text(Strings.bgmPlaylist, style = MaterialTheme.typography.titleSmall)
                        if (selectedPlaylist.value.isEmpty()) Text(Strings.bgmNoTracks, style = MaterialTheme.typography.bodySmall)
                    }
                }
                BgmPlaylistContent(
                    selectedPlaylist, previewingBgm, mediaPlayer, context, editingTagsBgm,
                    manualAlignerBgm, showManualAlignerDialog, previewLrcBgm, showLrcPreviewDialog,
                )(this)
                item {
                    Column {
                        Text(Strings.bgmAvailable, style = MaterialTheme.typography.titleSmall)
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            FilterChip(selectedTagFilter.value == null, ClearTagFilterAction(selectedTagFilter), { Text(Strings.allApps) })
                            BgmTag.entries.forEach { tag ->
                                FilterChip(selectedTagFilter.value == tag, { selectedTagFilter.value = tag }, { Text(tag.displayName) })
                            }
                        }
                    }
                }
                val filteredBgm = availableBgm.value.filter { bgm -> selectedTagFilter.value.let { it == null || it in bgm.tags } }
                BgmSelectorLazyColumnContent(
                    filteredBgm, selectedPlaylist, previewingBgm, mediaPlayer, context, editingTagsBgm,
                    manualAlignerBgm, showManualAlignerDialog, previewLrcBgm, showLrcPreviewDialog, scope, availableBgm,
                )(this)
            }
        }
    }

    if (showUploadDialog.value) {
        UploadBgmDialog(
            onDismiss = { showUploadDialog.value = false },
            onUploaded = { bgm ->
                availableBgm.value = availableBgm.value.filter { it.path != bgm.path } + bgm
                showUploadDialog.value = false
            },
        )
    }
    editingTagsBgm.value?.let { bgm ->
        BgmTagEditorDialog(bgm, onDismiss = { editingTagsBgm.value = null }) { tags ->
            updateBgm(bgm.path, lists) { it.copy(tags = tags) }
            editingTagsBgm.value = null
        }
    }
    val alignerBgm = manualAlignerBgm.value
    if (showManualAlignerDialog.value && alignerBgm != null) {
        ManualLrcAligner(alignerBgm, onDismiss = { showManualAlignerDialog.value = false }) { lrcData ->
            showManualAlignerDialog.value = false
            applyLrc(alignerBgm, lrcData)
        }
    }
    val lrcBgm = previewLrcBgm.value
    val lrcData = lrcBgm?.let { bgm -> availableBgm.value.plus(selectedPlaylist.value).firstOrNull { it.path == bgm.path }?.lrcData ?: bgm.lrcData }
    if (showLrcPreviewDialog.value && lrcBgm != null && lrcData != null) {
        LrcPreviewDialog(lrcBgm, lrcData, onDismiss = { showLrcPreviewDialog.value = false }) {
            showLrcPreviewDialog.value = false
            editingLrcBgm.value = lrcBgm.copy(lrcData = lrcData)
        }
    }
    editingLrcBgm.value?.let { bgm ->
        LrcEditorDialog(bgm, onDismiss = { editingLrcBgm.value = null }) { data ->
            editingLrcBgm.value = null
            applyLrc(bgm, data)
        }
    }
}

@Composable
private fun SwitchRow(label: String, state: MutableState<Boolean>) {
    Row(modifier = Modifier.fillMaxWidth().clickable { state.value = !state.value }, verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = state.value, onCheckedChange = { state.value = it })
    }
}
