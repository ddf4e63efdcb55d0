/*
 * Composable text for the add-model dialog's save button, chosen from the shared batch-mode and
 * selection state.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AiModel

/**
 * 添加模型弹窗的保存按钮文字（批量选择多个模型时显示“添加所选模型”）
 */
class AddModelDialogSaveLabel(val isBatchMode: MutableState<Boolean>, val selectedModels: MutableState<Set<AiModel>>) {
  @Composable
  operator fun invoke(rowScope: RowScope) {
    // Only more than one selected model in batch mode switches the label, so a single batch
    // selection still shows the plain save text.
    Text(if (isBatchMode.value && selectedModels.value.size > 1) 
        Strings.addSelectedModels else Strings.btnSave)
  }
}
