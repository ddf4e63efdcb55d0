/*
 * Acts as a no-argument click callback that opens the system content picker for the media type
 * currently held in shared state, reading that state on every click.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.AppType

/**
 * 媒体选择器点击处理器
 */
internal class MediaPickerClickHandler(
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val videoPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val mediaType: MutableState<AppType>
) : () -> Unit {
    override fun invoke() {
        if (mediaType.value == AppType.IMAGE) {
            imagePickerLauncher.launch("image/*")
            return
        }
        // Any type other than IMAGE falls through to the video picker.
        videoPickerLauncher.launch("video/*")
    }
}
