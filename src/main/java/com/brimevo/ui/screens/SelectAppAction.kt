/*
 * A callback that makes its captured app the current selection, replacing any earlier one.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

import com.brimevo.data.model.WebApp

private class SelectAppAction(private val app: WebApp, private val selectedApp: MutableState<WebApp?>) : () -> Unit {
    override fun invoke() { selectedApp.value = app }
}
