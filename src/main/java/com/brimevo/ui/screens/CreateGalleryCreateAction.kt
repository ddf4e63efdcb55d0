/*
 * Gathers the create-gallery form's state holders into one creation action. Invoking it snapshots
 * the gallery settings into a GalleryConfig, works out an icon URI, and hands the name, config,
 * icon and theme type to onCreated. The state objects are shared with whoever constructed the
 * action, so it reads whatever they hold at the moment it runs. It never writes back to them.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.GalleryCategory
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.GalleryItem
import com.brimevo.data.model.GalleryPlayMode
import com.brimevo.data.model.GallerySortOrder
import com.brimevo.data.model.GalleryViewMode
import com.brimevo.data.model.SplashOrientation

internal class CreateGalleryCreateAction(
    private val onCreated: (String, GalleryConfig, Uri?, String) -> Unit,
    private val appIconPath: MutableState<String?>,
    private val appIcon: MutableState<Uri?>,
    private val galleryItems: MutableState<List<GalleryItem>>,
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
    private val themeType: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        // Only gallery settings go into the config; the app name, icon and theme type travel as
        // separate onCreated arguments.
        val config = GalleryConfig(
            items = galleryItems.value,
            categories = categories.value,
            playMode = playMode.value,
            imageInterval = imageInterval.value,
            loop = loop.value,
            autoPlay = autoPlay.value,
            shuffleOnLoop = shuffleOnLoop.value,
            defaultView = defaultView.value,
            gridColumns = gridColumns.value,
            sortOrder = sortOrder.value,
            backgroundColor = backgroundColor.value,
            showThumbnailBar = showThumbnailBar.value,
            showMediaInfo = showMediaInfo.value,
            orientation = orientation.value,
            enableAudio = enableAudio.value,
            videoAutoNext = videoAutoNext.value,
            rememberPosition = rememberPosition.value,
        )
        // A saved icon file takes precedence over the picked icon URI
        val iconUri = if (appIconPath.value != null) Uri.parse("file://${appIconPath.value}") else appIcon.value
        // A blank or whitespace-only name such as "  " falls back to Strings.galleryApp; any other
        // name is passed exactly as typed, without trimming.
        onCreated(appName.value.ifBlank { Strings.galleryApp }, config, iconUri, themeType.value)
    }
}
