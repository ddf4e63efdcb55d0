package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.GalleryItem

// The pieces of the reduced gallery top bar (CreateGalleryTopBarContent): the selection bar and the create bar.

internal fun selectedItemsTitle(selectedItems: MutableState<Set<String>>): @Composable () -> Unit =
    { Text("${Strings.selected} ${selectedItems.value.size}") }

internal fun selectedItemsNavigation(selectedItems: MutableState<Set<String>>): @Composable () -> Unit =
    { IconButton(onClick = { selectedItems.value = emptySet() }) { Icon(Icons.Default.Close, Strings.cancel) } }

internal fun selectedItemsActions(selectedItems: MutableState<Set<String>>, galleryItems: MutableState<List<GalleryItem>>): @Composable RowScope.() -> Unit = {
    IconButton(onClick = { galleryItems.value = galleryItems.value.filter { it.id !in selectedItems.value }; selectedItems.value = emptySet() }) {
        Icon(Icons.Outlined.Delete, Strings.delete, tint = MaterialTheme.colorScheme.error)
    }
}

internal fun existingAppTitle(existingAppId: Long?): @Composable () -> Unit = { Text(if (existingAppId == null) Strings.galleryApp else Strings.editApp) }

internal fun existingAppNavigation(onBack: () -> Unit): @Composable () -> Unit = { CreateGalleryBackButton(onBack).Content() }

internal fun showSettingsSheetAction(showSettingsSheet: MutableState<Boolean>): () -> Unit = { showSettingsSheet.value = true }

/** Hands the name, the reduced settings and the icon to [onCreated]. */
internal fun createGalleryAction(
    onCreated: (name: String, config: GalleryConfig, iconUri: Uri?, iconPath: String?) -> Unit,
    appIconPathState: MutableState<String?>,
    appIconState: MutableState<Uri?>,
    galleryItemsState: MutableState<List<GalleryItem>>,
    imageIntervalState: MutableState<Int>,
    loopState: MutableState<Boolean>,
    autoPlayState: MutableState<Boolean>,
    enableAudioState: MutableState<Boolean>,
    videoAutoNextState: MutableState<Boolean>,
    appNameState: MutableState<String>,
): () -> Unit = {
    val config = GalleryConfig(
        items = galleryItemsState.value, imageInterval = imageIntervalState.value, loop = loopState.value,
        autoPlay = autoPlayState.value, enableAudio = enableAudioState.value, videoAutoNext = videoAutoNextState.value,
    )
    onCreated(appNameState.value.ifBlank { Strings.galleryApp }, config, appIconState.value, appIconPathState.value)
}

@Composable
internal fun createButtonLabel(existingAppId: Long?) = Text(if (existingAppId == null) Strings.btnCreate else Strings.btnSave)
