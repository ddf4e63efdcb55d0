package com.brimevo.util

import android.content.Context
import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import java.io.File

/** An icon in the icon library: a PNG file and the name it was saved under. */
data class IconLibraryItem(val path: String, val name: String)

/** Icons kept for reuse as app icons (the AI icon generator saves into it), in files/icon_library. */
object IconLibraryStorage {
    private val _icons = MutableStateFlow<List<IconLibraryItem>>(emptyList())

    /** The library's icons, newest first, as of the last [refresh], save or delete. */
    val icons: StateFlow<List<IconLibraryItem>> = _icons

    private fun dir(context: Context) = File(context.filesDir, "icon_library").apply { mkdirs() }

    suspend fun refresh(context: Context) = withContext(Dispatchers.IO) {
        // The display name drops the prefix up to the first "_": "123_star.png" gives "star".
        _icons.value = (dir(context).listFiles() ?: emptyArray()).sortedByDescending { it.lastModified() }
            .map { IconLibraryItem(it.absolutePath, it.nameWithoutExtension.substringAfter('_')) }
    }

    /** Decodes a base64 PNG into a new library file; null when it cannot be written. */
    suspend fun saveFromBase64(context: Context, base64: String, name: String): IconLibraryItem? = withContext(Dispatchers.IO) {
        runCatching {
            // The time prefix keeps icons with equal names apart; replacing '/' keeps the file
            // inside the folder.
            val file = File(dir(context), "${System.currentTimeMillis()}_${name.replace('/', '_')}.png")
            file.writeBytes(Base64.decode(base64, Base64.DEFAULT))
            IconLibraryItem(file.absolutePath, name)
        }.getOrNull()?.also { refresh(context) }
    }

    suspend fun delete(context: Context, item: IconLibraryItem) = withContext(Dispatchers.IO) {
        File(item.path).delete()
        refresh(context)
    }
}
