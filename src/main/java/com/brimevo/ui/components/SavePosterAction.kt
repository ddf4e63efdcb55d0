/*
 * Wraps saving a poster bitmap to the gallery as a no-argument callback that holds the context,
 * bitmap and module.
 */
package com.brimevo.ui.components

import android.content.Context
import android.graphics.Bitmap

import com.brimevo.core.extension.ExtensionModule

/** 保存海报到相册 */
class SavePosterAction(
    private val context: Context,
    private val posterBitmap: Bitmap,
    private val module: ExtensionModule
) : () -> Unit {
    override fun invoke() {
        savePosterToGallery(context, posterBitmap, module.name)
    }
}
