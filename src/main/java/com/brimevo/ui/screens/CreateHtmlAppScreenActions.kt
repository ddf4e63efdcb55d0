/*
 * Renders one text button in the top bar row that, when enabled, builds the HTML app configuration
 * and hands it on. Its click handler is a CreateHtmlAppScreenCreateAction built from the same
 * constructor values. Whether the button is enabled depends only on the canCreate flag passed in.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.HtmlFile

class CreateHtmlAppScreenActions(
    private val canCreate: Boolean,
    private val entryFile: String,
    private val htmlFiles: List<HtmlFile>,
    private val onCreated: (String, HtmlConfig, Uri?, String) -> Unit,
    private val appIconPath: MutableState<String?>,
    private val appIcon: MutableState<Uri?>,
    private val enableJavaScript: MutableState<Boolean>,
    private val enableLocalStorage: MutableState<Boolean>,
    private val landscapeMode: MutableState<Boolean>,
    private val appName: MutableState<String>,
    private val themeType: MutableState<String>
) {
    /**
     * The scope argument is not read, so the button is emitted the same way in any row.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        // The entry file and file list are captured as plain values when composed, while the other
        // settings stay state holders whose values are read only on click.
        TextButton(
            onClick = CreateHtmlAppScreenCreateAction(
                entryFile,
                htmlFiles,
                onCreated,
                appIconPath,
                appIcon,
                enableJavaScript,
                enableLocalStorage,
                landscapeMode,
                appName,
                themeType
            ),
            enabled = canCreate
        ) {
            CreateHtmlAppButtonLabel()
        }
    }
}
