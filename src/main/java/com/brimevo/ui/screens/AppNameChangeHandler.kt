package com.brimevo.ui.screens

/** Stores the edited app name in its state. */
@androidx.compose.runtime.Stable
internal class AppNameChangeHandler(private val appName: androidx.compose.runtime.MutableState<String>) : (String) -> Unit {
    /**
     * Each edit replaces the whole value as given, including an empty string.
     */
    override fun invoke(value: String) {
        appName.value = value
    }
}
