/*
 * Acts as a plain no-argument click handler; the expanded flag is a MutableState shared with the
 * caller, so writing it here updates the caller's menu.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.runtime.MutableState

import com.brimevo.data.model.SavedModel

/** 清除选择按钮：清空所选模型并收起下拉菜单。 */
@Suppress("ClassName")
internal class ImageModelSelectorClearClick(private val onModelSelected: (SavedModel?) -> Unit, private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        onModelSelected(null)
        expanded.value = false
    }
}
