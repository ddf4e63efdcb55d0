/*
 * Shows a save button only while there are unsaved edits; pressing it writes the lyrics for the
 * track's path in the background, frees the shared media player and passes the same data to
 * onSave.
 */
package com.brimevo.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.LrcData
import com.brimevo.util.BgmStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun RowScope.LrcEditorSaveAction(
    hasChanges: Boolean,
    scope: CoroutineScope,
    onSave: (LrcData) -> Unit,
    buildLrcData: () -> LrcData,
    context: Context,
    bgm: BgmItem,
    mediaPlayerState: MutableState<MediaPlayer?>
) {
    var mediaPlayer by mediaPlayerState
    if (hasChanges) {
        TextButton(onClick = {
            val lrcData = buildLrcData()
            scope.launch {
                // The write runs in a launched coroutine, so the player release and onSave happen
                // without waiting for it; both the write and onSave get the single LrcData built
                // above.
                BgmStorage.saveLrc(context, bgm.path, lrcData)
            }
            mediaPlayer?.release()
            mediaPlayer = null
            onSave(lrcData)
        }) { Text(Strings.save) }
    }
}
