/*
 * Takes an app, ignores it and changes no state.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.WebApp

object NoOpAppAction : (WebApp) -> Unit {
    override fun invoke(app: WebApp) {}
}
