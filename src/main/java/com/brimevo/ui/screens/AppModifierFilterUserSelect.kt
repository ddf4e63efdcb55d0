/*
 * Sets the app filter state to AppFilterType.USER when run; each call overwrites whatever filter
 * was chosen before.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

import com.brimevo.core.appmodifier.AppFilterType

internal class AppModifierFilterUserSelect(
    private val filterTypeState: MutableState<AppFilterType>,
) : () -> Unit {

    override fun invoke() = setAppModifierScreenFilterType(filterTypeState, AppFilterType.USER)

}
