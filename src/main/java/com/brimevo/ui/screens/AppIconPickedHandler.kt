package com.brimevo.ui.screens

/** Stores the chosen icon path and clears the previously picked icon uri. */
@androidx.compose.runtime.Stable
internal class AppIconPickedHandler(
    private val appIconPath: androidx.compose.runtime.MutableState<String?>,
    private val appIcon: androidx.compose.runtime.MutableState<android.net.Uri?>
) : (String) -> Unit {
    /**
     * Nulling the uri right after storing the path leaves only one icon source set after a pick.
     */
    override fun invoke(path: String) {
        appIconPath.value = path
        appIcon.value = null
    }
}
