/*
 * Passes the edited gallery app to the repository's update and suspends until it finishes.
 */
package com.brimevo.ui.viewmodel

import com.brimevo.data.model.WebApp

internal suspend fun updateGalleryWebApp(model: MainViewModel, updatedApp: WebApp) {
    model.repository.updateWebApp(updatedApp)
}
