package com.brimevo.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The strip of [targetHeightPx] preview pixels at [offsetY] of the image shown [scaleFactor] times its size,
 * scaled to [screenWidthPx] × [targetHeightPx] and saved as a PNG in files/statusbar; its path, or null.
 */
internal suspend fun cropAndSave(
    context: Context,
    bitmap: Bitmap,
    offsetY: Float,
    scaleFactor: Float,
    screenWidthPx: Int,
    targetHeightPx: Int,
): String? = withContext(Dispatchers.IO) {
    // Any failure gives null instead of throwing, including a zero-height bitmap, where coerceIn
    // gets an empty range, and write errors.
    runCatching {
        // Maps the preview offset back to source pixels, clamped so at least one row remains below
        // top; e.g. offsetY 300 at scale 1.5 gives top 200.
        val top = (offsetY / scaleFactor).toInt().coerceIn(0, bitmap.height - 1)
        // Source height of the strip, clamped so it never passes the bottom; e.g. 96 px at scale
        // 1.5 gives 64.
        val height = (targetHeightPx / scaleFactor).toInt().coerceIn(1, bitmap.height - top)
        val strip = Bitmap.createBitmap(bitmap, 0, top, bitmap.width, height)
        val scaled = Bitmap.createScaledBitmap(strip, screenWidthPx, targetHeightPx, true)
        // The millisecond timestamp in the name keeps earlier crops from being overwritten.
        val file = File(File(context.filesDir, "statusbar").apply { mkdirs() }, "statusbar_${System.currentTimeMillis()}.png")
        file.outputStream().use { scaled.compress(Bitmap.CompressFormat.PNG, 100, it) }
        file.absolutePath
    }.getOrNull()
}

/** The largest power of two that keeps the decoded image at least [reqWidth] × [reqHeight]. */
internal fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    var inSampleSize = 1
    // E.g. 4000 × 3000 with a request of 1000 × 700 gives 4 (1000 × 750); 8 would drop the width
    // to 500.
    while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) inSampleSize *= 2
    return inSampleSize
}
