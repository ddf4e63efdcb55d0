/*
 * Click action bound to one track that hands the track, the shared preview and player holders, and
 * the context to previewBgm.
 */
package com.brimevo.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BgmItem

internal class BgmPreviewAction(
    private val bgm: BgmItem,
    private val previewingBgm: MutableState<BgmItem?>,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        previewBgm(previewingBgm, mediaPlayer, context, bgm)
    }
}
