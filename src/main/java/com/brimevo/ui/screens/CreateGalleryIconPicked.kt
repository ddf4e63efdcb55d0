/*
 * Records a picked icon file path and clears the Uri icon, so only the path-based icon stays set.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class CreateGalleryIconPicked(
    private val appIconPath: MutableState<String?>,
    private val appIcon: MutableState<Uri?>
) : (String) -> Unit {
    override fun invoke(path: String) {
        appIconPath.value = path
        appIcon.value = null
    }
}
