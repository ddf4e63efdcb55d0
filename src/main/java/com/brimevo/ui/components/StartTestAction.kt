/*
 * Opens the web view screen for the selected test page, passing the page as a data URL plus the
 * selected module ids, then dismisses.
 */
package com.brimevo.ui.components

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.TestPage
import com.brimevo.ui.webview.WebViewActivity

internal class StartTestAction(
    private val selectedTestPage: MutableState<TestPage?>,
    private val context: Context,
    private val onDismiss: () -> Unit,
    private val selectedModules: List<ExtensionModule>,
) : () -> Unit {
    override fun invoke() {
        val page = selectedTestPage.value
        // With no page selected, nothing launches and the dialog stays open.
        if (page != null) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(WebViewActivity.EXTRA_TEST_URL, page.toDataUrl())
            // The extra requires an ArrayList, so the mapped ids are copied into one.
            intent.putStringArrayListExtra(WebViewActivity.EXTRA_TEST_MODULE_IDS, ArrayList(selectedModules.map { it.id }))
            context.startActivity(intent)
            onDismiss()
        }
    }
}
