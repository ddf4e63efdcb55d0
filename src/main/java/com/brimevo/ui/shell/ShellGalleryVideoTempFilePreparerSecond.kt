package com.brimevo.ui.shell

import android.media.MediaPlayer
import java.io.File

internal class ShellGalleryVideoTempFilePreparerSecond(
    private val mediaPlayer: MediaPlayer,
    private val tempFile: File
) {
    fun run() {
        mediaPlayer.setDataSource(tempFile.absolutePath)
        mediaPlayer.prepareAsync()
    }
}
