/*
 * Renders the top bar actions of the gallery creation screen: a delete icon while a selection is
 * active, then a Create text button. It forwards the screen's shared MutableState holders into two
 * handler objects, CreateGalleryDeleteSelected and CreateGalleryCreateAction, passing the holders
 * themselves rather than snapshots of their values. canCreate is a plain Boolean, so the enabled
 * state of Create follows whatever value the caller passes on each recomposition.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import com.brimevo.data.model.GalleryCategory
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.GalleryItem
import com.brimevo.data.model.GalleryPlayMode
import com.brimevo.data.model.GallerySortOrder
import com.brimevo.data.model.GalleryViewMode
import com.brimevo.data.model.SplashOrientation

/**
 * Takes one state holder per gallery setting; onCreated receives the name, config, icon Uri and
 * theme type, and is the only function parameter here.
 */
internal class CreateGalleryTopBarActions(
    private val onCreated: (name: String, config: GalleryConfig, iconUri: Uri?, themeType: String) -> Unit,
    private val canCreate: Boolean,
    private val isSelectionMode: MutableState<Boolean>,
    private val selectedItems: MutableState<Set<String>>,
    private val galleryItems: MutableState<List<GalleryItem>>,
    private val appIconPath: MutableState<String?>,
    private val appIcon: MutableState<Uri?>,
    private val categories: MutableState<List<GalleryCategory>>,
    private val playMode: MutableState<GalleryPlayMode>,
    private val imageInterval: MutableState<Int>,
    private val loop: MutableState<Boolean>,
    private val autoPlay: MutableState<Boolean>,
    private val shuffleOnLoop: MutableState<Boolean>,
    private val defaultView: MutableState<GalleryViewMode>,
    private val gridColumns: MutableState<Int>,
    private val sortOrder: MutableState<GallerySortOrder>,
    private val backgroundColor: MutableState<String>,
    private val showThumbnailBar: MutableState<Boolean>,
    private val showMediaInfo: MutableState<Boolean>,
    private val orientation: MutableState<SplashOrientation>,
    private val enableAudio: MutableState<Boolean>,
    private val videoAutoNext: MutableState<Boolean>,
    private val rememberPosition: MutableState<Boolean>,
    private val appName: MutableState<String>,
    private val themeType: MutableState<String>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Delete button is only offered while items are selected
        if (isSelectionMode.value && selectedItems.value.isNotEmpty()) {
            // Remembered without keys, so the same handler instance survives recompositions while
            // this branch stays in composition; leaving the branch drops it.
            val onDelete = remember {
                CreateGalleryDeleteSelected(galleryItems = galleryItems, selectedItems = selectedItems, isSelectionMode = isSelectionMode)
            }
            IconButton(onClick = onDelete) {
                // The localized delete string doubles as the icon's content description, and the
                // error colour marks the action as destructive.
                Icon(Icons.Outlined.Delete, LocalStrings.current.delete, tint = MaterialTheme.colorScheme.error)
            }
        }
        // Keyed on onCreated, so a new callback from the caller rebuilds the action; the state
        // holders are captured once, when it is first built.
        val onCreate = remember(onCreated) {
            CreateGalleryCreateAction(
                onCreated = onCreated,
                appIconPath = appIconPath,
                appIcon = appIcon,
                galleryItems = galleryItems,
                categories = categories,
                playMode = playMode,
                imageInterval = imageInterval,
                loop = loop,
                autoPlay = autoPlay,
                shuffleOnLoop = shuffleOnLoop,
                defaultView = defaultView,
                gridColumns = gridColumns,
                sortOrder = sortOrder,
                backgroundColor = backgroundColor,
                showThumbnailBar = showThumbnailBar,
                showMediaInfo = showMediaInfo,
                orientation = orientation,
                enableAudio = enableAudio,
                videoAutoNext = videoAutoNext,
                rememberPosition = rememberPosition,
                appName = appName,
                themeType = themeType
            )
        }
        TextButton(
            onClick = onCreate,
            enabled = canCreate
        ) {
            Text(LocalStrings.current.create, fontWeight = FontWeight.Medium)
        }
    }
}
