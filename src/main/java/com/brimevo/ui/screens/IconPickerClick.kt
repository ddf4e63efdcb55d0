package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * IconPicker点击处理器
 */
internal class IconPickerClick(
    private val iconPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() { iconPickerLauncher.launch("image/*") }
}
