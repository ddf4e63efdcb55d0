/*
 * Decodes an image from a content Uri into originalBitmap in two passes: it first reads only the
 * bounds, then decodes with downsampling when either side exceeds 2048 pixels. Failures go to
 * errorMessage instead of being thrown.
 */
package com.brimevo.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings

/**
 * 加载状态栏图片
 */
internal suspend fun loadStatusBarImage(
    context: Context,
    imageUri: Uri,
    originalBitmap: MutableState<Bitmap?>,
    errorMessage: MutableState<String?>
) {
    try {
        val result = context.contentResolver.openInputStream(imageUri)?.use { inputStream ->
            // 先获取图片尺寸
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight; it also consumes the stream, so a second stream is opened.
            BitmapFactory.decodeStream(inputStream, null, options)
            
            // 重新打开流解码图片
            context.contentResolver.openInputStream(imageUri)?.use { stream ->
                val decodeOptions = BitmapFactory.Options()
                // 如果图片太大，进行降采样
                val maxDimension = 2048
                if (options.outWidth > maxDimension || options.outHeight > maxDimension) {
                    decodeOptions.inSampleSize = calculateInSampleSize(options, maxDimension, maxDimension)
                }
                val bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions)
                if (bitmap != null) {
                    originalBitmap.value = bitmap
                } else {
                    errorMessage.value = Strings.cannotParseImage
                }
            }
        }
        
        // 任一输入流无法打开
        if (result == null) {
            // result is null when either stream failed to open, because the outer use yields the
            // value of the inner use.
            errorMessage.value = Strings.cannotOpenImage
        }
    } catch (e: Exception) {
        errorMessage.value = String.format(Strings.loadImageFailed, e.message)
    }
}
