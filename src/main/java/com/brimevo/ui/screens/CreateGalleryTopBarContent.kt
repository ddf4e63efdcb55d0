/*
 * Draws the gallery editor's top app bar in one of two forms. In selection mode it shows a bar
 * built from the selected ids and the gallery items. Otherwise it shows back navigation, a
 * settings button and a create button. The class is itself a composable function of an animation
 * scope and a selection flag, so it can be handed over wherever such a content lambda is expected.
 * The settings and create buttons get their click lambdas from helper functions, which receive the
 * same MutableState holders.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.GalleryItem

/**
 * Holds MutableState holders rather than plain values, so the helpers receive the holders
 * themselves, not copies taken at construction time.
 */
@OptIn(ExperimentalMaterial3Api::class)
class CreateGalleryTopBarContent(
    private val selectedItemsState: MutableState<Set<String>>,
    private val galleryItemsState: MutableState<List<GalleryItem>>,
    private val existingAppId: Long?,
    private val onBack: () -> Unit,
    private val onCreated: (name: String, config: GalleryConfig, iconUri: Uri?, iconPath: String?) -> Unit,
    private val canCreate: Boolean,
    private val showSettingsSheetState: MutableState<Boolean>,
    private val appIconPathState: MutableState<String?>,
    private val appIconState: MutableState<Uri?>,
    private val imageIntervalState: MutableState<Int>,
    private val loopState: MutableState<Boolean>,
    private val autoPlayState: MutableState<Boolean>,
    private val enableAudioState: MutableState<Boolean>,
    private val videoAutoNextState: MutableState<Boolean>,
    private val appNameState: MutableState<String>,
) : @Composable (AnimatedContentScope, Boolean) -> Unit {
    /**
     * The isSelectionMode flag alone decides which bar is drawn; both branches yield Unit, so the
     * if-expression can serve as the body.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        isSelectionMode: Boolean,
    ) = if (isSelectionMode) {
        // Only this bar sets the primaryContainer colour; the normal bar keeps the default
        // colours.
        TopAppBar(
            title = selectedItemsTitle(selectedItemsState),
            navigationIcon = selectedItemsNavigation(selectedItemsState),
            actions = selectedItemsActions(selectedItemsState, galleryItemsState),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        )
    } else {
        // A null existingAppId is passed straight to the title and label helpers.
        TopAppBar(
            title = existingAppTitle(existingAppId),
            navigationIcon = existingAppNavigation(onBack),
            actions = {
                val openSettings = remember { showSettingsSheetAction(showSettingsSheetState) }
                IconButton(onClick = openSettings) {
                    Icon(Icons.Default.Settings, contentDescription = null)
                }
                val createAction = remember(onCreated) {
                    // The remember here is keyed only on onCreated, so if a different holder is
                    // passed for any other parameter, the action keeps the old one until onCreated
                    // changes. The settings action above has no key at all and never rebuilds.
                    createGalleryAction(
                        onCreated = onCreated,
                        appIconPathState = appIconPathState,
                        appIconState = appIconState,
                        galleryItemsState = galleryItemsState,
                        imageIntervalState = imageIntervalState,
                        loopState = loopState,
                        autoPlayState = autoPlayState,
                        enableAudioState = enableAudioState,
                        videoAutoNextState = videoAutoNextState,
                        appNameState = appNameState,
                    )
                }
                TextButton(
                    onClick = createAction,
                    enabled = canCreate,
                ) {
                    // The label depends on existingAppId, just as the title does.
                    createButtonLabel(existingAppId)
                }
            },
        )
    }
}
