/*
 * Passes the edited WebApp straight to the repository update call and returns its result.
 */
package com.brimevo.ui.viewmodel

import com.brimevo.data.model.WebApp

internal suspend fun persistMediaApp(model: MainViewModel, updatedApp: WebApp) =
    model.repository.updateWebApp(updatedApp)
