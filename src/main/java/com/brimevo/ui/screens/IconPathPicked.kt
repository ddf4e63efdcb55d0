/*
 * Records an icon path picked from the library and sets appIcon to null, so a Uri picked earlier
 * no longer sits beside the path.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState

/**
 * Icon路径选择处理器
 */
internal class IconPathPicked(
    private val appIconPath: MutableState<String?>,
    private val appIcon: MutableState<Uri?>
) : (String) -> Unit {
    override fun invoke(path: String) {
        appIconPath.value = path
        appIcon.value = null
    }
}
