/*
 * Stores a web app through the view model's repository and returns the Long that createWebApp
 * yields.
 */
package com.brimevo.ui.viewmodel

import com.brimevo.data.model.WebApp

class SaveFrontendAppTask(
    private val model: MainViewModel,
    private val webApp: WebApp
) {

    suspend fun run(): Long {
        return model.repository.createWebApp(webApp)
    }
}
