/*
 * Points a MediaPlayer at the asset slice held in a shared Ref, then starts asynchronous
 * preparation.
 */
package com.brimevo.ui.shell

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import kotlin.jvm.internal.Ref

internal class ShellGalleryVideoAssetPreparer(
    private val mediaPlayer: MediaPlayer,
    private val assetFd: Ref.ObjectRef<AssetFileDescriptor?>
) {
    fun run() {
        // The Ref must already hold a descriptor, because a null element throws here, before any
        // data source is set.
        mediaPlayer.setDataSource(
            assetFd.element!!.fileDescriptor,
            assetFd.element!!.startOffset,
            assetFd.element!!.length
        )
        mediaPlayer.prepareAsync()
    }
}
