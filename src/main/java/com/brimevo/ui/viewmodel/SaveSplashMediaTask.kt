/*
 * Saves splash media from a Uri through SplashStorage with the application context, passing
 * isVideo unchanged and returning the nullable result.
 */
package com.brimevo.ui.viewmodel

import android.net.Uri

import com.brimevo.util.SplashStorage

class SaveSplashMediaTask(
    private val model: MainViewModel,
    private val uri: Uri,
    private val isVideo: Boolean
) {

    suspend fun run(): String? {
        return SplashStorage.saveMediaFromUri(model.getApplication(), uri, isVideo)
    }
}
