/*
 * Saves a picked video through SplashStorage.saveMediaFromUri with true as its third argument. On
 * a non-null path it stores the path, sets the type to "VIDEO" and switches the splash on. It also
 * resets the range to start 0 ms and end 5000 ms and sets the duration to 0. A null path changes
 * none of the six states, so an earlier splash and its range stay in place.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brimevo.util.SplashStorage

/**
 * 将选取到的开屏视频保存到内部存储，并重置裁剪范围与时长等开屏配置状态。
 */
internal suspend fun saveAppModifySplashVideo(
    context: Context,
    uri: Uri,
    splashPath: MutableState<String?>,
    splashType: MutableState<String>,
    splashEnabled: MutableState<Boolean>,
    splashVideoStartMs: MutableLongState,
    splashVideoEndMs: MutableLongState,
    splashVideoDurationMs: MutableLongState
) {
    val path = SplashStorage.saveMediaFromUri(context, uri, true)
    if (path != null) {
        splashPath.value = path
        splashType.value = "VIDEO"
        splashEnabled.value = true
        splashVideoStartMs.longValue = 0L
        splashVideoEndMs.longValue = 5000L
        splashVideoDurationMs.longValue = 0L
    }
}
