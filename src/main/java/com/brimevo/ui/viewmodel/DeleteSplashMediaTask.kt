/*
 * Hands the given path to SplashStorage.deleteMedia and returns its Boolean result.
 */
package com.brimevo.ui.viewmodel

import com.brimevo.util.SplashStorage

class DeleteSplashMediaTask(
    private val oldPath: String
) {

    suspend fun run(): Boolean {
        return SplashStorage.deleteMedia(oldPath)
    }
}
