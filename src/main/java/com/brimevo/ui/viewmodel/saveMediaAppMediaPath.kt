package com.brimevo.ui.viewmodel

import android.app.Application
import android.net.Uri

import com.brimevo.util.MediaStorage

/** Persist the selected media app source of the requested type. */
internal fun saveMediaAppMediaPath(
    context: Application,
    uri: Uri,
    isVideo: Boolean,
): String? {
    // isVideo selects the media kind; null means no stored path was produced.
    return MediaStorage.saveMedia(context, uri, isVideo)
}
