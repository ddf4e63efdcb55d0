/*
 * Suspends until the repository flow for the app id emits once, then returns that value.
 */
package com.brimevo.ui.viewmodel

import com.brimevo.data.model.WebApp

import kotlinx.coroutines.flow.first

internal suspend fun findGalleryApp(model: MainViewModel, appId: Long): WebApp? {
    return model.repository.getWebAppById(appId).first()
}
