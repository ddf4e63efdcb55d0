package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/** Creates the app-name change lambda. */
fun appNameChange(appNameState: MutableState<String>): (String) -> Unit =
    { updateAppName(appNameState, it) }
