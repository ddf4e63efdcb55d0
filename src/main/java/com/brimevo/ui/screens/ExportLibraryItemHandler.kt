package com.brimevo.ui.screens

import android.content.Context
import android.widget.Toast
import com.brimevo.core.ai.htmlcoding.CodeLibraryItem
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Exports a code library item to the project library and reports the outcome in a toast.
 */
internal class ExportLibraryItemHandler(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val context: Context,
) : Function1<CodeLibraryItem, Unit> {
    override fun invoke(item: CodeLibraryItem) {
        // The title is cut with take(20). A 25-character title keeps its first 20 characters, and
        // a shorter title is used whole.
        scope.launch {
                // The project name is the first 20 characters of the item title
                val result = storage.exportToProjectLibrary(item, item.title.take(20))
                // Success and failure are reported only by a toast. On failure the exception
                // message is appended to the text, and a null message appears as "null".
                result.fold(
                    onSuccess = {
                        Toast.makeText(
                            context,
                            Strings.exportedToProjectLibrary,
                            Toast.LENGTH_SHORT
                        ).show()
                    },
                    onFailure = {
                        Toast.makeText(
                            context,
                            "${Strings.exportFailed}: ${it.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
            }

    }
}
