/*
 * Saves an icon from a Uri through IconStorage with the view model's application context and
 * returns its nullable result.
 */
package com.brimevo.ui.viewmodel

import android.net.Uri

import com.brimevo.util.IconStorage

class SaveIconTask(
    private val model: MainViewModel,
    private val uri: Uri
) {

    suspend fun run(): String? {
        return IconStorage.saveIconFromUri(model.getApplication(), uri)
    }
}
