/*
 * Renders the top bar's create button. It builds a CreateMediaAppScreenCreateAction over the
 * shared state holders, remembers it across recompositions, and gives it to a TextButton that
 * canCreate enables or disables. A click then reads the current state and may call onCreated.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AppType
import com.brimevo.data.model.MediaConfig
import com.brimevo.data.model.SplashOrientation

internal class CreateMediaAppScreenTopBarAction(
    private val onCreated: (String, AppType, Uri, MediaConfig, Uri?, String) -> Unit,
    private val canCreate: Boolean,
    private val appIconPath: MutableState<String?>,
    private val appIcon: MutableState<Uri?>,
    private val mediaUri: MutableState<Uri?>,
    private val appName: MutableState<String>,
    private val mediaType: MutableState<AppType>,
    private val enableAudio: MutableState<Boolean>,
    private val loop: MutableState<Boolean>,
    private val autoPlay: MutableState<Boolean>,
    private val fillScreen: MutableState<Boolean>,
    private val orientation: MutableState<SplashOrientation>,
    private val themeType: MutableState<String>
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The action is rebuilt only when onCreated changes. The state values themselves are read
        // on each click, so edits to them need no rebuild.
        val onClick = remember(onCreated) {
            CreateMediaAppScreenCreateAction(appIconPath, appIcon, mediaUri, onCreated, appName, mediaType, enableAudio, loop, autoPlay, fillScreen, orientation, themeType)
        }
        // Even when canCreate enables the button, the action still checks that media is set before
        // it calls onCreated.
        TextButton(onClick = onClick, enabled = this.canCreate) {
            Text(Strings.createMediaApp)
        }
    }
}
