/*
 * Click handler that turns the screen's current inputs into an HtmlConfig and passes it to
 * onCreated, together with the name, icon and theme. Each state holder is read only when invoked,
 * so every click uses the latest values rather than those present when the handler was built.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.HtmlFile

class CreateHtmlAppScreenCreateAction(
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
) : () -> Unit {
    override fun invoke() {
        // A locally saved icon file takes precedence over the picked icon URI
        val iconPath = appIconPath.value
        val finalIconUri = if (iconPath != null) {
            Uri.parse("file://$iconPath")
        } else {
            appIcon.value
        }
        
        val config = HtmlConfig(
            entryFile = entryFile,
            htmlFiles = htmlFiles,
            enableJavaScript = enableJavaScript.value,
            enableLocalStorage = enableLocalStorage.value,
            landscapeMode = landscapeMode.value
        )
        // A blank or whitespace-only name is replaced by Strings.createHtmlApp, and themeType is
        // forwarded unchanged as a string.
        onCreated(
            appName.value.ifBlank { Strings.createHtmlApp },
            config,
            finalIconUri,
            themeType.value
        )
    }
}
