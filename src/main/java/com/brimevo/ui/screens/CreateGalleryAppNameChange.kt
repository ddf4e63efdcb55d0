/*
 * Writes each typed app name into shared appName state, replacing earlier text.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class CreateGalleryAppNameChange(
    private val appName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(name: String) {
        appName.value = name
    }
}
