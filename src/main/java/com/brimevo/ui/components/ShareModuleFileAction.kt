/*
 * Wraps sharing an extension module's file as a no-argument callback that holds the context and
 * module.
 */
package com.brimevo.ui.components

import android.content.Context

import com.brimevo.core.extension.ExtensionModule

/** 分享模块文件 */
class ShareModuleFileAction(
    private val context: Context,
    private val module: ExtensionModule
) : () -> Unit {
    override fun invoke() {
        shareModuleFile(context, module)
    }
}
