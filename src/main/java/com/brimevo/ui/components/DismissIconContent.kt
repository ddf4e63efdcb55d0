/*
 * Renders a close button that frees the shared media player before handing control back through
 * onDismiss.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.brimevo.core.i18n.Strings

@Composable
internal fun DismissIconContent(
    onDismiss: () -> Unit,
    mediaPlayerState: MutableState<MediaPlayer?>
) {
    var mediaPlayer by mediaPlayerState
    // Keyed on onDismiss so the click lambda is reused across recompositions; it reads the player
    // through the delegate at click time, so it sees the current one.
    IconButton(onClick = remember(onDismiss) {
        {
            mediaPlayer?.release()
            mediaPlayer = null
            onDismiss()
        }
    }) { Icon(Icons.Default.Close, Strings.close) }
}
