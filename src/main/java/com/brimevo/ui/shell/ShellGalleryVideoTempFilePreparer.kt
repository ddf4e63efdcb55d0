/*
 * Sets a MediaPlayer's source to the temp file's absolute path and begins asynchronous
 * preparation.
 */
package com.brimevo.ui.shell

import android.media.MediaPlayer
import java.io.File

internal class ShellGalleryVideoTempFilePreparer(
    private val mediaPlayer: MediaPlayer,
    private val tempFile: File
) {
    fun run() {
        mediaPlayer.setDataSource(tempFile.absolutePath)
        mediaPlayer.prepareAsync()
    }
}
