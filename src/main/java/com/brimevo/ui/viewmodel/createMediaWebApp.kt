package com.brimevo.ui.viewmodel

import com.brimevo.data.model.WebApp

/** Persist a media-based app and return its generated id. */
internal suspend fun createMediaWebApp(model: MainViewModel, app: WebApp): Long {
    // Suspends until the repository insert finishes; the id comes from the repository.
    return model.repository.createWebApp(app)
}
