/*
 * Saves the project files into the directory chosen in the dialog. It builds a SaveConfig from the
 * current values of the selected index, the name and the subfolder flag, with only modified files
 * included, and hands it to the storage. It then either reports the saved absolute path through
 * onSaved or shows a long toast with the failure text.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.ProjectFile
import com.brimevo.core.ai.htmlcoding.SaveConfig
import com.brimevo.core.i18n.Strings
import java.io.File

/** Called when user confirms saving. */
internal class SaveProjectDialogConfirm(
    private val availableDirs: List<Pair<String, File>>,
    private val storage: HtmlCodingStorage,
    private val files: List<ProjectFile>,
    private val selectedDirIndex: MutableState<Int>,
    private val projectName: MutableState<String>,
    private val createFolder: MutableState<Boolean>,
    private val context: Context,
    private val onSaved: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        // The selected index must lie within availableDirs, or this lookup throws before anything
        // is saved.
        val (_, targetDir) = availableDirs[selectedDirIndex.value]
        val config = SaveConfig(
            targetDir = targetDir.absolutePath,
            projectName = projectName.value,
            createSubfolder = createFolder.value,
            includeModifiedOnly = true
        )
        val result = storage.saveProject(config, files)
        // onSaved runs only on success and receives the saved path; a failure is shown and the
        // dialog stays open.
        if (result.isSuccess) {
            onSaved(result.getOrThrow().absolutePath)
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            // Every "%s" in the localized message is replaced, and when the exception has no
            // message its toString is used instead.
            Toast.makeText(context, Strings.htmlCodingSaveFailed.replace("%s", exception.message ?: exception.toString()), Toast.LENGTH_LONG).show()
        }
    }
}
