/*
 * A callback that passes its captured app to the onEditAppCore handler.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.WebApp

private class EditAppCoreAction(private val onEditAppCore: (WebApp) -> Unit, private val app: WebApp) : () -> Unit {
    override fun invoke() { onEditAppCore(app) }
}
