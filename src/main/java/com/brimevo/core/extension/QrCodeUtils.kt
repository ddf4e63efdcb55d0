package com.brimevo.core.extension

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** QR codes of modules' share codes, made and read with ZXing. */
object QrCodeUtils {
    /** A black-on-white QR code of [text], [size] pixels square; throws when [text] is too long for a QR code. */
    fun encodeQrCode(text: String, size: Int): Bitmap {
        // Level L leaves the most room for data in a given size. The margin is a quiet zone two
        // modules wide.
        val hints = mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.L, EncodeHintType.MARGIN to 2)
        // The matrix can come out larger than [size] when the code needs more modules, so the
        // bitmap takes the matrix's own width and height.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
        // Pixels are in row order, with x = i % width and y = i / width. For example, with width
        // 200, i = 401 is the pixel at (1, 2).
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
        }
    }

    /**
     * The text of the QR code in [bitmap]; null when none is found. Each trio of finder patterns is tried, as a
     * finder-like pattern in the data can be taken for a corner of the code.
     */
    fun decodeQrCode(bitmap: Bitmap): String? {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return try {
            // TRY_HARDER trades speed for more attempts. Only the first code found is returned,
            // and NotFoundException or any other failure gives null.
            QRCodeMultiReader().decodeMultiple(image, mapOf(DecodeHintType.TRY_HARDER to true)).first().text
        } catch (e: Exception) {
            null
        }
    }
}
