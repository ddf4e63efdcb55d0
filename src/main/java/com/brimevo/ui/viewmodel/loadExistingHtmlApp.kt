/*
 * Suspends until the repository flow for appId emits, then returns only that first value.
 */
package com.brimevo.ui.viewmodel

import kotlinx.coroutines.flow.first

internal suspend fun loadExistingHtmlApp(model: MainViewModel, appId: Long) =
    model.repository.getWebAppById(appId).first()
