/*
 * Copies a picked image through SplashStorage.saveMediaFromUri with false as its third argument.
 * Only when a path comes back does it store that path, set the type to "IMAGE" and switch the
 * splash on; a null result leaves all three states as they were.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.util.SplashStorage

/**
 * 将选取到的开屏图片保存到内部存储并更新 UI 状态。
 */
internal suspend fun saveAppModifySplashImage(
    context: Context,
    uri: Uri,
    splashPath: MutableState<String?>,
    splashType: MutableState<String>,
    splashEnabled: MutableState<Boolean>
) {
    val path = SplashStorage.saveMediaFromUri(context, uri, false)
    if (path != null) {
        splashPath.value = path
        splashType.value = "IMAGE"
        splashEnabled.value = true
    }
}
