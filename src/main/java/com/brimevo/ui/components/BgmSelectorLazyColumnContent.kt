/*
 * Builds the rows of the available background-music list as a function applied to a LazyListScope.
 * For each item in filteredBgm, it works out whether the item is in the playlist (matched by path)
 * and whether it is the one being previewed. It then passes action objects for preview, toggle,
 * tag editing, manual alignment, lyric preview and deletion to AvailableBgmItem. These actions
 * share the screen's state through the MutableState holders passed in, so the screen sees each
 * change. Lyric preview is offered only when the item has lyric data, and deletion only for items
 * that are not assets.
 */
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
    private val selectedPlaylist: MutableState<List<BgmItem>>,
    private val previewingBgm: MutableState<BgmItem?>,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val context: Context,
    private val editingTagsBgm: MutableState<BgmItem?>,
    private val manualAlignerBgm: MutableState<BgmItem?>,
    private val showManualAlignerDialog: MutableState<Boolean>,
    private val previewLrcBgm: MutableState<BgmItem?>,
    private val showLrcPreviewDialog: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val availableBgm: MutableState<List<BgmItem>>
) : (LazyListScope) -> Unit {
    override fun invoke(receiver: LazyListScope) = receiver.items(filteredBgm) { bgm ->
        val isInPlaylist = selectedPlaylistOf(selectedPlaylist).any { it.path == bgm.path }
        // The preview match uses equals on the whole item, unlike the playlist check above, which
        // compares only path.
        val isPreviewing = previewingBgmOf(previewingBgm) == bgm
        val onPreviewClick = BgmPreviewAction(bgm, previewingBgm, mediaPlayer, context)
        // The toggle gets the membership worked out in this pass, so it adds or removes based on
        // the playlist as it was when the row was built.
        val onToggleClick = BgmSelectAction(isInPlaylist, bgm, selectedPlaylist)
        
        AvailableBgmItem(
            bgm = bgm,
            isSelected = isInPlaylist,
            isPreviewing = isPreviewing,
            onPreviewClick = onPreviewClick,
            onToggleClick = onToggleClick,
            onEditTags = BgmEditTagsAction(bgm, editingTagsBgm),
            onManualAlign = BgmManualAlignAction(bgm, manualAlignerBgm, showManualAlignerDialog),
            onPreviewLrc = if (bgm.lrcData != null) {
                // When lrcData is null, null is passed instead, so the row gets no lyric-preview
                // handler.
                BgmLrcPreviewAction(bgm, previewLrcBgm, showLrcPreviewDialog)
            } else null,
            onDelete = if (!bgm.isAsset) {
                {
                    // 删除自定义BGM
                    scope.launch {
                        // The file is removed on the IO dispatcher, and both list updates below
                        // wait for it to finish. If deleteBgm throws, neither list is changed.
                        withContext(Dispatchers.IO) {
                            BgmStorage.deleteBgm(context, bgm)
                        }
                        // 更新列表
                        setAvailableBgm(
                            availableBgm,
                            com.brimevo.ui.components.availableBgmOf(availableBgm).filter { it.path != bgm.path }
                        )
                        // 也从歌单中移除
                        setSelectedPlaylist(
                            selectedPlaylist,
                            selectedPlaylistOf(selectedPlaylist).filter { it.path != bgm.path }
                        )
                    }
                }
            } else null
        )
    }
}
