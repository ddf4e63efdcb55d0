/*
 * Imports a module from a picked image that holds a QR code. The image is decoded to a bitmap, the
 * QR text is read from it, and that text is passed to the manager as a share code. An unreadable
 * image, a missing code, a successful or failed import, or a thrown exception each ends in one
 * short toast.
 */
package com.brimevo.ui.screens

import android.net.Uri
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.i18n.Strings

/**
 * 从二维码图片导入模块
 */
internal suspend fun importModuleFromQrCodeImage(
    context: android.content.Context,
    uri: Uri,
    manager: ExtensionManager
) {
    try {
        // A null stream skips everything without a toast; use closes the stream on every exit,
        // including the early return.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val bitmap = android.graphics.BitmapFactory.decodeStream(inputStream)
            // decodeStream gives null when the data cannot be decoded as an image.
            if (bitmap == null) {
                android.widget.Toast.makeText(
                    context,
                    Strings.imageLoadFailed,
                    android.widget.Toast.LENGTH_SHORT
                ).show()
                // Because use is inline, this return leaves the whole function, not just the
                // lambda.
                return
            }
            
            val decodedCode = com.brimevo.core.extension.QrCodeUtils.decodeQrCode(bitmap)
            // A null result from the decoder is treated as no QR code found in the image.
            if (decodedCode != null) {
                val result = manager.importFromShareCode(decodedCode)
                // On success the toast names the imported module; on failure it shows the error
                // message.
                result.onSuccess { module ->
                    android.widget.Toast.makeText(
                        context,
                        "${Strings.msgImportSuccess}: ${module.name}",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }.onFailure { error ->
                    android.widget.Toast.makeText(
                        context,
                        "${Strings.msgImportFailed}: ${error.message}",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                android.widget.Toast.makeText(
                    context,
                    Strings.qrCodeNotFound,
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
        }
    } catch (e: Exception) {
        // Catches exceptions from opening the stream, decoding the image or importing.
        android.widget.Toast.makeText(
            context,
            "${Strings.msgImportFailed}: ${e.message}",
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}
