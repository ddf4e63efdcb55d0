package com.brimevo.util

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.brimevo.data.model.AppType
import com.brimevo.data.model.GalleryItem
import java.io.File
import java.util.UUID

/** Copies the content behind [uri] into a new file in [folder] under the app's files dir; null when it cannot be read. */
private fun copyFromUri(context: Context, uri: Uri, folder: String, extension: String): String? = runCatching {
    val dir = File(context.filesDir, folder).apply { mkdirs() }
    // Random names never overwrite. The extension is set by the caller, not by the content.
    val target = File(dir, "${UUID.randomUUID()}.$extension")
    // A null stream throws here, and runCatching turns that into null.
    context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
    target.absolutePath
}.getOrNull()

/**
 * False both when the file is missing and when deletion fails.
 */
private fun deleteFile(path: String): Boolean = File(path).let { it.exists() && it.delete() }

/** App icons chosen by the user. */
object IconStorage {
    fun saveIconFromUri(context: Context, uri: Uri): String? = copyFromUri(context, uri, "icons", "png")
    fun deleteIcon(path: String): Boolean = deleteFile(path)
}

/** Splash-screen images and videos. */
object SplashStorage {
    fun saveMediaFromUri(context: Context, uri: Uri, isVideo: Boolean): String? =
        copyFromUri(context, uri, "splash", if (isVideo) "mp4" else "png")
    fun deleteMedia(path: String): Boolean = deleteFile(path)
}

/** The image or video that a media app shows, and the images and videos of gallery apps. */
object MediaStorage {
    fun saveMedia(context: Context, uri: Uri, isVideo: Boolean): String? =
        copyFromUri(context, uri, "media", if (isVideo) "mp4" else "png")

    /** Copies a picked image or video (told apart by its MIME type) into the gallery folder; null when it cannot be read. */
    fun saveGalleryMedia(context: Context, uri: Uri): GalleryItem? {
        val mimeType = context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
        // An unknown MIME type is stored as an image.
        val isVideo = mimeType?.startsWith("video/") == true
        val path = copyFromUri(context, uri, "gallery", if (isVideo) "mp4" else "png") ?: return null
        return GalleryItem(path = path, type = if (isVideo) AppType.VIDEO else AppType.IMAGE, name = uri.lastPathSegment?.substringAfterLast('/') ?: "")
    }

    fun deleteGalleryMedia(item: GalleryItem): Boolean = deleteFile(item.path)
}

/** Files of HTML and front-end projects, one folder per project. */
object HtmlStorage {
    fun saveFromTempFile(context: Context, tempPath: String, relativePath: String, projectId: String): String? = runCatching {
        // relativePath may contain folders; they are created, and an earlier copy is replaced.
        val target = File(File(context.filesDir, "html/$projectId"), relativePath)
        target.parentFile?.mkdirs()
        File(tempPath).copyTo(target, overwrite = true).absolutePath
    }.getOrNull()
}
