/*
 * Each call launches a coroutine that asks storage for the item's preview file and starts the
 * preview activity, passing the file path and the item's title as extras.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.content.Intent
import com.brimevo.core.ai.htmlcoding.CodeLibraryItem
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.ui.htmlpreview.HtmlPreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Opens the preview file of a code library item in [HtmlPreviewActivity],
 * if the storage has one.
 */
internal class PreviewLibraryItemHandler(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val context: Context,
) : Function1<CodeLibraryItem, Unit> {
    override fun invoke(item: CodeLibraryItem) {
        scope.launch {
                val file = storage.getCodeLibraryPreviewFile(item.id)
                // A null file means no activity is started and nothing is shown to the user.
                if (file != null) {
                    val intent = Intent(context, HtmlPreviewActivity::class.java).apply {
                        // The absolute path is passed as a string, so the activity reads the file
                        // itself.
                        putExtra(HtmlPreviewActivity.EXTRA_FILE_PATH, file.absolutePath)
                        putExtra(HtmlPreviewActivity.EXTRA_TITLE, item.title)
                    }
                    context.startActivity(intent)
                }
            }

    }
}
