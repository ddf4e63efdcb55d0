/*
 * Stores the icon chosen by uri through IconStorage and returns its saved path, which may be null.
 */
package com.brimevo.ui.viewmodel

import android.app.Application
import android.net.Uri

import com.brimevo.util.IconStorage

internal fun updateFrontendAppIconPath(context: Application, uri: Uri): String? {
    return IconStorage.saveIconFromUri(context, uri)
}
