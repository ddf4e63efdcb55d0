/*
 * Delegates to IconStorage.saveIconFromUri with the application, returning its nullable String
 * unchanged to the caller.
 */
package com.brimevo.ui.viewmodel

import android.app.Application
import android.net.Uri
import com.brimevo.util.IconStorage

internal fun saveMediaIcon(
    app: Application,
    iconUri: Uri
): String? = IconStorage.saveIconFromUri(app, iconUri)
