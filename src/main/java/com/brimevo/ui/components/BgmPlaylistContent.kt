/*
 * Fills a LazyColumn with one row per track in the selected playlist and wires each row's
 * callbacks to shared MutableState holders owned by the caller. Invoking it reads the playlist
 * once to build the items. Each callback writes to those holders, replacing the playlist list or
 * setting the item and flag for the tag editor, the timing aligner or the lyrics preview. The row
 * UI itself is delegated to SelectedBgmItemWithReorder.
 */
package com.brimevo.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brimevo.data.model.BgmItem

internal class BgmPlaylistContent(
    private val selectedPlaylist: MutableState<List<BgmItem>>,
    private val previewingBgm: MutableState<BgmItem?>,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val context: Context,
    private val editingTagsBgm: MutableState<BgmItem?>,
    private val manualAlignerBgm: MutableState<BgmItem?>,
    private val showManualAlignerDialog: MutableState<Boolean>,
    private val previewLrcBgm: MutableState<BgmItem?>,
    private val showLrcPreviewDialog: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val playlist = selectedPlaylist.value
        // Keying rows by bgm.id keeps each row's identity and remembered state attached to its
        // track when the order changes; duplicate ids make LazyColumn throw.
        lazyColumn.itemsIndexed(
            items = playlist,
            key = { _, bgm -> bgm.id }
        ) { index, bgm ->
            val total = selectedPlaylist.value.size
            val isPlaying = previewingBgm.value == bgm
            val onPreviewAction = BgmPreviewAction(bgm, previewingBgm, mediaPlayer, context)
            
            // minus drops the first element equal to bgm and yields a new list, so assigning it
            // notifies state readers.
            val onRemove = { selectedPlaylist.value = selectedPlaylist.value - bgm }
            val onEditTags = { editingTagsBgm.value = bgm }
            val onEditTiming = { manualAlignerBgm.value = bgm; showManualAlignerDialog.value = true }
            
            // Tracks without lrcData get a null callback, so the row gets no lyrics-preview
            // action.
            val onPreviewLrc = if (bgm.lrcData != null) {
                { 
                    previewLrcBgm.value = bgm
                    showLrcPreviewDialog.value = true
                }
            } else null
            
            val onMoveUp = if (index > 0) {
                // Keyed on index and reading the list at click time, so it moves whatever sits at
                // that position now; for [a,b,c,d] at index 2 it gives [a,c,b,d].
                remember(index) {
                    {
                        val list = selectedPlaylist.value.toMutableList()
                        val item = list.removeAt(index)
                        list.add(index - 1, item)
                        selectedPlaylist.value = list
                    }
                }
            } else null
            
            // The last row gets null; with four tracks, index 3 cannot move down.
            val onMoveDown = if (index < selectedPlaylist.value.size - 1) {
                // For [a,b,c] at index 0, removing a leaves [b,c], and inserting at 1 gives
                // [b,a,c].
                remember(index) {
                    {
                        val list = selectedPlaylist.value.toMutableList()
                        val item = list.removeAt(index)
                        list.add(index + 1, item)
                        selectedPlaylist.value = list
                    }
                }
            } else null
            
            SelectedBgmItemWithReorder(
                bgm = bgm,
                index = index,
                totalCount = total,
                isPlaying = isPlaying,
                onPreview = onPreviewAction,
                onRemove = onRemove,
                onEditTags = onEditTags,
                onEditTiming = onEditTiming,
                onPreviewLrc = onPreviewLrc,
                onMoveUp = onMoveUp,
                onMoveDown = onMoveDown
            )
        }
    }
}
