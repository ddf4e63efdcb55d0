/*
 * Makes the captured app the selected one by writing it into selectedAppState when run, replacing
 * any earlier selection.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

import com.brimevo.core.appmodifier.InstalledAppInfo

internal class SelectInstalledAppAction(
    private val app: InstalledAppInfo,
    private val selectedAppState: MutableState<InstalledAppInfo?>,
) : () -> Unit {

    override fun invoke() = setAppModifierScreenSelectedApp(selectedAppState, app)

}
