/*
 * Supplies the items of a dropdown menu as a composable lambda that takes a ColumnScope. Each item
 * appears only when its callback is non-null, so with both callbacks null the menu has no items.
 * Each click first sets the shared showMoreMenu flag to false and then runs its action. The flag
 * is the same MutableState that OpenMoreMenuAction and CloseMoreMenuAction write.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Unarchive
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.CodeBlock
import com.brimevo.core.i18n.Strings

internal class CodeBlockMoreMenuContent(
    private val onDownload: ((CodeBlock) -> Unit)?,
    private val onExportToProject: (() -> Unit)?,
    private val currentBlock: CodeBlock?,
    private val showMoreMenu: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // 下载
        if (onDownload != null) {
            DropdownMenuItem(
                text = { Text(Strings.htmlCodingDownload) },
                onClick = {
                    showMoreMenu.value = false
                    currentBlock?.let { onDownload.invoke(it) }
                },
                leadingIcon = { Icon(Icons.Outlined.Download, null) }
            )
        }

        // 转入项目
        if (onExportToProject != null) {
            DropdownMenuItem(
                text = { Text(Strings.htmlCodingExportProject) },
                onClick = {
                    showMoreMenu.value = false
                    onExportToProject.invoke()
                },
                leadingIcon = { Icon(Icons.Outlined.Unarchive, null) }
            )
        }
    }
}
