/*
 * A callback that passes its captured app to onEditApp.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.WebApp

private class EditAppAction(private val onEditApp: (WebApp) -> Unit, private val app: WebApp) : () -> Unit {
    override fun invoke() { onEditApp(app) }
}
