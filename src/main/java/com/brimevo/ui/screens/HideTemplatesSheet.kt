/*
 * A callback object that closes the templates sheet by setting its flag to false.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 独立的关闭模板表单回调类
 */
internal class HideTemplatesSheet(
    private val showTemplatesSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        writeShowTemplatesSheet(showTemplatesSheet, false)
    }
}
