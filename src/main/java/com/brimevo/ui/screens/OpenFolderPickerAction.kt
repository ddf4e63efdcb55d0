/*
 * Opens the folder picker launcher when invoked, passing null as its input.
 */
package com.brimevo.ui.screens

import android.net.Uri

// 打开文件夹选择器
internal class OpenFolderPickerAction(
    private val folderPickerLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Uri?, Uri?>
) : () -> Unit {
    override fun invoke() {
        folderPickerLauncher.launch(null)
    }
}
