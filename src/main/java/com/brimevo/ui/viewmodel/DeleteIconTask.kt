/*
 * Hands the given path to IconStorage.deleteIcon and returns its Boolean result.
 */
package com.brimevo.ui.viewmodel

import com.brimevo.util.IconStorage

class DeleteIconTask(
    private val oldPath: String
) {

    suspend fun run(): Boolean {
        return IconStorage.deleteIcon(oldPath)
    }
}
