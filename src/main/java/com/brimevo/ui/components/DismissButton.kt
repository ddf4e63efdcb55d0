/*
 * Shows a close icon button. On click it releases and clears the shared media player, then runs
 * the dismiss callback.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun DismissButton(onDismiss: () -> Unit, mediaPlayer: MutableState<MediaPlayer?>) {
    val onClick = remember(onDismiss) {
        {
            // Release comes before nulling the state, so a second click finds null and never
            // releases the same player twice.
            mediaPlayer.value?.release()
            mediaPlayer.value = null
            onDismiss()
        }
    }
    IconButton(onClick = onClick) {
        Icon(Icons.Default.Close, contentDescription = null)
    }
}
