/*
 * Shows the two ways to start an import as a full-width row of outlined cards: one launches the
 * file picker, the other only sets showUrlDialog to true and leaves the dialog to whoever reads
 * that state. Both cards read isImporting, so they stay disabled while an import runs and become
 * enabled again on recomposition once it is cleared.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 导入按钮行内容项
 * Import buttons row content item
 * 
 * 用于 LazyColumn 的 item
 * Used as LazyColumn item
 * 
 * @param filePickerLauncher 文件选择器启动器
 * @param isImporting 导入中状态
 * @param showUrlDialog 显示 URL 对话框状态
 */
internal class ImportButtonsRow(
    private val filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val isImporting: MutableState<Boolean>,
    private val showUrlDialog: MutableState<Boolean>
) {
    /**
     * Because it is an extension on LazyItemScope, it can be called only inside a lazy list item
     * block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Each card has weight 1f, so each gets half of the width left after the 12dp gap. Top
        // alignment keeps the cards level if their heights differ.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Choose file card
            OutlinedCard(
                onClick = { filePickerLauncher.launch("*/*") },
                modifier = Modifier.weight(1f),
                enabled = !isImporting.value
            ) {
                FilePickerCardContent()
            }
            
            // URL card
            OutlinedCard(
                onClick = { showUrlDialog.value = true },
                modifier = Modifier.weight(1f),
                enabled = !isImporting.value
            ) {
                UrlCardContent()
            }
        }
    }
}
