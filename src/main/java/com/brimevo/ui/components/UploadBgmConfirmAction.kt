/*
 * Starts a music upload in a coroutine on the given scope from the picked URI, entered name and
 * cover state. The uploading flag is set before launching, and uploadBgm receives that flag and
 * onUploaded.
 */
package com.brimevo.ui.components

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BgmItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UploadBgmConfirmAction(
    private val scope: CoroutineScope,
    private val bgmUri: MutableState<Uri?>,
    private val bgmName: MutableState<String>,
    private val isUploading: MutableState<Boolean>,
    private val onUploaded: (BgmItem) -> Unit,
    private val context: Context,
    private val coverUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        // With no picked file it returns early, leaving the uploading flag untouched.
        val uri = readBgmUri(bgmUri) ?: return
        // A blank or whitespace-only name such as "  " falls back to a fixed default name.
        val name = readBgmName(bgmName).ifBlank { "未命名" }
        writeUploading(isUploading, true)
        scope.launch {
            uploadBgm(
                context = context,
                uri = uri,
                coverUri = coverUri,
                name = name,
                isUploading = isUploading,
                onUploaded = onUploaded
            )
        }
    }
}
