package com.brimevo.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BgmItem
import com.brimevo.util.BgmStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 可用BGM列表
 */
internal class BgmSelectorLazyColumnContent(
    private val filteredBgm: List<BgmItem>,
    private val selectedPlaylistDelegate: MutableState<List<BgmItem>>,
    private val previewingBgmDelegate: MutableState<BgmItem?>,
    private val mediaPlayerDelegate: MutableState<MediaPlayer?>,
    private val context: Context,
    private val editingTagsBgmDelegate: MutableState<BgmItem?>,
    private val manualAlignerBgmDelegate: MutableState<BgmItem?>,
    private val showManualAlignerDialogDelegate: MutableState<Boolean>,
    private val previewLrcBgmDelegate: MutableState<BgmItem?>,
    private val showLrcPreviewDialogDelegate: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val availableBgmDelegate: MutableState<List<BgmItem>>
) : (LazyListScope) -> Unit {
    /**
     * Emits one row per filtered item. Playlist membership is matched by path, so a copy of an
     * item with the same path still counts as selected.
     */
    override fun invoke(receiver: LazyListScope) = receiver.items(filteredBgm) { bgm ->
        val isInPlaylist = selectedPlaylistOf(selectedPlaylistDelegate).any { it.path == bgm.path }
        // Unlike playlist membership, previewing compares the whole item rather than just its
        // path.
        val isPreviewing = previewingBgmOf(previewingBgmDelegate) == bgm
        val onPreviewClick = BgmPreviewAction(bgm, previewingBgmDelegate, mediaPlayerDelegate, context)
        val onToggleClick = BgmSelectAction(isInPlaylist, bgm, selectedPlaylistDelegate)
        
        AvailableBgmItem(
            bgm = bgm,
            isSelected = isInPlaylist,
            isPreviewing = isPreviewing,
            onPreviewClick = onPreviewClick,
            onToggleClick = onToggleClick,
            onEditTags = BgmEditTagsAction(bgm, editingTagsBgmDelegate),
            onManualAlign = BgmManualAlignAction(bgm, manualAlignerBgmDelegate, showManualAlignerDialogDelegate),
            onPreviewLrc = if (bgm.lrcData != null) {
                // The lyric preview action is only offered when the item has lyric data; null
                // hides it.
                BgmLrcPreviewAction(bgm, previewLrcBgmDelegate, showLrcPreviewDialogDelegate)
            } else null,
            onDelete = if (!bgm.isAsset) {
                {
                    // 删除自定义BGM
                    scope.launch {
                        // Deletion runs on the IO dispatcher. Both lists are updated only after it
                        // returns, and stay unchanged if it throws. Asset items get no delete
                        // action.
                        withContext(Dispatchers.IO) {
                            BgmStorage.deleteBgm(context, bgm)
                        }
                        // 更新列表
                        setAvailableBgm(
                            availableBgmDelegate,
                            com.brimevo.ui.components.availableBgmOf(availableBgmDelegate).filter { it.path != bgm.path }
                        )
                        // 也从歌单中移除
                        setSelectedPlaylist(
                            selectedPlaylistDelegate,
                            selectedPlaylistOf(selectedPlaylistDelegate).filter { it.path != bgm.path }
                        )
                    }
                }
            } else null
        )
    }
}
