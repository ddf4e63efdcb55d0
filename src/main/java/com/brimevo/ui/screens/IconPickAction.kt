package com.brimevo.ui.screens

/** Opens the image picker for the app icon. */
@androidx.compose.runtime.Stable
internal class IconPickAction(
    private val iconPickerLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, android.net.Uri?>
) : () -> Unit {
    override fun invoke() {
        iconPickerLauncher.launch("image/*")
    }
}
