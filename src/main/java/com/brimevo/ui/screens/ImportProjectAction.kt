/*
 * Runs an import in a coroutine and hands its output to a creation callback. Each invoke launches
 * a new coroutine in the given scope, and the name and icon states are read only after the import
 * completes.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.core.frontend.FrontendFramework
import com.brimevo.core.frontend.FrontendProjectBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Imports the selected project folder and, on success, creates the app from the import output.
 */
internal class ImportProjectAction(
    private val scope: CoroutineScope,
    private val importBuilder: FrontendProjectBuilder,
    private val projectPathState: MutableState<String?>,
    private val onCreated: (projectName: String, outputPath: String, iconUri: Uri?, framework: FrontendFramework) -> Unit,
    private val projectNameState: MutableState<String>,
    private val appIconState: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The path must be non-null when the coroutine runs, or !! throws inside it.
            val result = importBuilder.importProject(projectPathState.value!!)
            // A failed result is ignored, so onCreated runs only on success, where getOrThrow
            // cannot throw.
            if (result.isSuccess) {
                val importResult = result.getOrThrow()
                onCreated(
                    projectNameState.value,
                    importResult.outputPath,
                    appIconState.value,
                    importResult.framework
                )
            }
        }
    }
}
