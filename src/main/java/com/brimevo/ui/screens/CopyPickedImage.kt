/*
 * Copies an image picked through a content Uri into the storage's images directory, then appends
 * the copy's absolute path to the attached-images state while fewer than three are attached.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage

import java.io.File
import java.io.FileOutputStream

suspend fun copyPickedImage(
    context: Context,
    uri: Uri,
    storage: HtmlCodingStorage,
    attachedImagesState: MutableState<List<String>>
) {
    val inputStream = context.contentResolver.openInputStream(uri)
    // The name comes from the current time in milliseconds, so separate picks get separate files.
    val targetFile = File(storage.getImagesDir(), "temp_${System.currentTimeMillis()}.jpg")
    
    inputStream?.use { input ->
        FileOutputStream(targetFile).use { output ->
            input.copyTo(output)
        }
    }
    
    // 添加路径到列表
    if (attachedImages(attachedImagesState).size < 3) {
        // Only a list holding at most two paths accepts another, so three is the ceiling.
        setAttachedImages(attachedImagesState, attachedImages(attachedImagesState) + targetFile.absolutePath)
    }
}
