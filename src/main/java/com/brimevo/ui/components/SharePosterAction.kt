/*
 * Wraps sharing a poster bitmap as a no-argument callback and passes only the module's name, not
 * the whole module, to sharePoster.
 */
package com.brimevo.ui.components

import android.content.Context
import android.graphics.Bitmap

import com.brimevo.core.extension.ExtensionModule

/** 分享海报 */
class SharePosterAction(
    private val context: Context,
    private val posterBitmap: Bitmap,
    private val module: ExtensionModule
) : () -> Unit {
    override fun invoke() {
        sharePoster(context, posterBitmap, module.name)
    }
}
