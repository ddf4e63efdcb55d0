/*
 * Copies a chosen audio file, and a cover image if one is set, into storage on the IO dispatcher,
 * then reports a non-built-in BgmItem. The caller's isUploading flag is reset on every exit.
 */
package com.brimevo.ui.components

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BgmItem
import com.brimevo.util.BgmStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadBgm(
    context: Context,
    name: String,
    uri: Uri,
    coverUri: MutableState<Uri?>,
    onUploaded: (BgmItem) -> Unit,
    isUploading: MutableState<Boolean>,
) {
    try {
        // If saveBgm returns null, the function ends with no callback, and finally still clears
        // isUploading.
        val storedPath = withContext(Dispatchers.IO) {
            BgmStorage.saveBgm(context, uri, name)
        } ?: return
        
        // ★ 保存封面图
        var coverPath: String? = null
        val cover = coverUri.value
        // With no cover, or when saveCover returns null, the item is still reported with a null
        // coverPath.
        if (cover != null) {
            coverPath = withContext(Dispatchers.IO) {
                BgmStorage.saveCover(context, cover, name)
            }
        }
        
        onUploaded(BgmItem(
            name = name,
            path = storedPath,
            coverPath = coverPath,
            isBuiltIn = false
        ))
    } catch (e: Exception) {
        // A thrown exception is only printed, and onUploaded is skipped.
        e.printStackTrace()
    } finally {
        isUploading.value = false
    }
}
