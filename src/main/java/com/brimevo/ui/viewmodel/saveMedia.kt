/*
 * Hands the uri and the isVideo flag to MediaStorage.saveMedia, returning its nullable String
 * unchanged.
 */
package com.brimevo.ui.viewmodel

import android.app.Application
import android.net.Uri
import com.brimevo.util.MediaStorage

internal fun saveMedia(
    app: Application,
    uri: Uri,
    isVideo: Boolean
): String? = MediaStorage.saveMedia(app, uri, isVideo)
