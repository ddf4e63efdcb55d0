package com.brimevo.ui.viewmodel

import android.app.Application
import android.net.Uri

import com.brimevo.util.IconStorage

/** Persist the selected media app icon and return the stored path when available. */
internal fun saveMediaAppIconPath(context: Application, uri: Uri): String? {
    // A null result means no stored path is available, so callers must handle it.
    return IconStorage.saveIconFromUri(context, uri)
}
