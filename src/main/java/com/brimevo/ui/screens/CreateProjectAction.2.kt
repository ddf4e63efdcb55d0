package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.core.frontend.FrontendFramework
import com.brimevo.data.model.WebApp

/**
 * Creates the app from the entered name and icon, without an output path.
 */
internal class CreateProjectAction(
    private val onCreated: (projectName: String, outputPath: String, iconUri: Uri?, framework: FrontendFramework) -> Unit,
    private val projectNameState: MutableState<String>,
    private val appIconState: MutableState<Uri?>,
    private val existingAppState: MutableState<WebApp?>
) : () -> Unit {
    override fun invoke() {
        // The framework is always UNKNOWN, whether or not an existing app is set, and the output
        // path is always empty.
        onCreated(
            projectNameState.value,
            "",
            appIconState.value,
            existingAppState.value?.let { FrontendFramework.UNKNOWN } ?: FrontendFramework.UNKNOWN
        )
    }
}
