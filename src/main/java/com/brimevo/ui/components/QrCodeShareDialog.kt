/*
 * Draws a share poster for an extension module and lets the user save or share it, or share the
 * module's exported file. The dialog builds the poster bitmap once per module. If building it
 * fails, the poster and its two buttons are replaced by the too-large message. Saving writes a PNG
 * into the app's Pictures directory. Both sharing paths write into an exports directory and pass
 * the file to shareFile, which sends it through FileProvider in a system chooser.
 */
package com.brimevo.ui.components

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.core.content.FileProvider
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.QrCodeUtils
import com.brimevo.core.i18n.Strings
import java.io.File

/**
 * A poster of [module] with the QR code of its share code (the list screen imports it back from the image), to save
 * or share; the module file can be shared as well. A module too large for a QR code gets no poster.
 */
@Composable
fun QrCodeShareDialog(module: ExtensionModule, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Any exception while encoding or drawing becomes null, which composes the fallback text
    // instead of crashing.
    val poster = remember(module) { runCatching { createModulePoster(context, module) }.getOrNull() }
    Dialog(onDismissRequest = onDismiss) {
        Card {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                    IconButton(onClick = onDismiss, content = QrCodeShareDialogSingletons.closeIcon)
                }
                if (poster != null) {
                    // Capping the height at 360 dp scales the 720 by 960 poster down to fit the
                    // dialog.
                    Image(poster.asImageBitmap(), module.name, Modifier.fillMaxWidth().heightIn(max = 360.dp))
                    OutlinedButton(SavePosterAction(context, poster, module), Modifier.fillMaxWidth(), content = QrCodeShareDialogSingletons.savePosterButtonContent)
                    OutlinedButton(SharePosterAction(context, poster, module), Modifier.fillMaxWidth(), content = QrCodeShareDialogSingletons.sharePosterButtonContent)
                } else {
                    Text(Strings.qrCodeTooLarge)
                }
                OutlinedButton(ShareModuleFileAction(context, module), Modifier.fillMaxWidth(), content = QrCodeShareDialogSingletons.shareModuleFileButtonContent)
            }
        }
    }
}

/** The poster: the module's icon, name and description above the QR code of its share code. */
internal fun createModulePoster(context: Context, module: ExtensionModule): Bitmap {
    // If the code comes back 600 px wide, drawing it at x = 60 leaves 60 px on each side of the
    // 720 px canvas.
    val qr = QrCodeUtils.encodeQrCode(ExtensionManager.getInstance(context).toShareCode(module), 600)
    val poster = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(poster)
    canvas.drawColor(Color.WHITE)
    // Centre alignment makes x = 360 the middle of each text line on the 720 px width.
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textAlign = Paint.Align.CENTER }
    paint.textSize = 64f
    // The module's icon string is drawn as text, not as a bitmap.
    canvas.drawText(module.icon, 360f, 100f, paint)
    paint.textSize = 44f
    paint.typeface = Typeface.DEFAULT_BOLD
    // Names longer than 24 characters, and descriptions longer than 40 below, are cut without an
    // ellipsis to stay inside the width.
    canvas.drawText(module.name.take(24), 360f, 170f, paint)
    paint.textSize = 28f
    paint.typeface = Typeface.DEFAULT
    paint.color = Color.DKGRAY
    canvas.drawText(module.description.take(40), 360f, 220f, paint)
    // The QR bitmap's top edge sits 40 px below the description baseline, and no paint is needed
    // for a plain copy.
    canvas.drawBitmap(qr, 60f, 260f, null)
    return poster
}

/** Saves the poster as a PNG into the Pictures folder of the app's storage. */
internal fun savePosterToGallery(context: Context, posterBitmap: Bitmap, name: String) {
    // getExternalFilesDir returns null when shared storage is unavailable, and in that case the
    // poster goes under the app's internal files directory.
    val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
    val file = writePoster(dir, posterBitmap, name)
    Toast.makeText(context, Strings.posterSaved + ": " + file.absolutePath, Toast.LENGTH_LONG).show()
}

internal fun sharePoster(context: Context, posterBitmap: Bitmap, name: String) =
    shareFile(context, writePoster(exportDir(context), posterBitmap, name), "image/png")

internal fun shareModuleFile(context: Context, module: ExtensionModule) {
    val manager = ExtensionManager.getInstance(context)
    // If the manager has no export name for the module's id, the file is called module.wtamod. It
    // is written as JSON text, replacing any earlier export.
    val file = File(exportDir(context), manager.getModuleExportFileName(module.id) ?: "module.wtamod")
    file.writeText(manager.exportModuleJson(module))
    shareFile(context, file, "application/json")
}

private fun writePoster(dir: File, posterBitmap: Bitmap, name: String): File =
    File(dir.apply { mkdirs() }, name.replace(Regex("[\\\\/:*?\"<>|]"), "_") + "_qrcode.png").apply {
        // PNG is lossless, so the quality value of 100 has no effect.
        outputStream().use { posterBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

/**
 * Exports go in an exports subfolder of the app's external files directory, or of its internal
 * files directory when external storage is missing, and the folder is created on each call.
 */
private fun exportDir(context: Context) = File(context.getExternalFilesDir(null) ?: context.filesDir, "exports").apply { mkdirs() }

/** Hands [file] out through the FileProvider to the app the user picks. */
private fun shareFile(context: Context, file: File, mimeType: String) {
    // getUriForFile throws IllegalArgumentException when the file lies outside the paths
    // configured for this authority.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    // The read grant lets the receiving app open the content URI without storage permission.
    val intent = Intent(Intent.ACTION_SEND).setType(mimeType).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The new-task flag lets startActivity work even when the context is not an Activity.
    context.startActivity(Intent.createChooser(intent, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
