/*
 * Builds the create request from the screen's shared state holders. On a click it reads the name,
 * media, playback toggles, orientation and theme, and packs the playback settings into a
 * MediaConfig. It calls onCreated only when a media Uri is set.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AppType
import com.brimevo.data.model.MediaConfig
import com.brimevo.data.model.SplashOrientation

internal class CreateMediaAppScreenCreateAction(
    private val appIconPath: MutableState<String?>,
    private val appIcon: MutableState<Uri?>,
    private val mediaUri: MutableState<Uri?>,
    private val onCreated: (String, AppType, Uri, MediaConfig, Uri?, String) -> Unit,
    private val appName: MutableState<String>,
    private val mediaType: MutableState<AppType>,
    private val enableAudio: MutableState<Boolean>,
    private val loop: MutableState<Boolean>,
    private val autoPlay: MutableState<Boolean>,
    private val fillScreen: MutableState<Boolean>,
    private val orientation: MutableState<SplashOrientation>,
    private val themeType: MutableState<String>
) : Function0<Unit> {
    /**
     * Every state value is read at call time, so the latest input is used even though this object
     * is built once and remembered.
     */
    override operator fun invoke() {
        // Prefer the saved icon file; otherwise use the picked icon Uri
        val iconUri = appIconPath.value?.let { Uri.parse("file://$it") } ?: appIcon.value
        val media = mediaUri.value
        // If no media has been picked, the click does nothing, because onCreated requires a
        // non-null media Uri.
        if (media != null) {
            // Fall back to the default title when no name was entered
            val finalName = appName.value.ifBlank { Strings.createMediaApp }
            onCreated(
                finalName,
                mediaType.value,
                media,
                MediaConfig(
                    media.toString(),
                    enableAudio.value,
                    loop.value,
                    autoPlay.value,
                    fillScreen.value,
                    orientation.value
                ),
                iconUri,
                themeType.value
            )
        }
    }
}
