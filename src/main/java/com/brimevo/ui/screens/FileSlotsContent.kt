package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.Javascript
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.HtmlFile

/**
 * 文件插槽区。职责：展示 HTML / CSS / JS 文件选择器。
 */
@Composable
internal fun FileSlotsContent(
    htmlFile: MutableState<HtmlFile?>,
    htmlPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    cssFile: MutableState<HtmlFile?>,
    cssPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    jsFile: MutableState<HtmlFile?>,
    jsPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) {
    // Files section
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = Strings.selectFiles,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The hint uses bodySmall and the theme's onSurfaceVariant colour, so it reads as quieter
        // than the titleMedium heading above.
        Text(
            text = Strings.selectFilesHint,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        // A 16dp gap separates the header from the slots, while the slots themselves sit 12dp
        // apart.
        Spacer(modifier = Modifier.height(16.dp))

        // HTML File (required)
        FileSlot(
            label = Strings.htmlFile,
            icon = Icons.Outlined.Code,
            file = htmlFile.value,
            required = true,
            onPick = { htmlPickerLauncher.launch("*/*") },
            onClear = { htmlFile.value = null }
        )

        Spacer(modifier = Modifier.height(12.dp))

        // CSS File (optional)
        FileSlot(
            label = Strings.cssFile,
            icon = Icons.Outlined.Palette,
            file = cssFile.value,
            required = false,
            onPick = { cssPickerLauncher.launch("*/*") },
            onClear = { cssFile.value = null }
        )

        // Clearing the optional JS slot resets only jsFile and leaves the HTML and CSS selections
        // as they are.
        Spacer(modifier = Modifier.height(12.dp))

        // JS File (optional)
        FileSlot(
            label = Strings.jsFile,
            icon = Icons.Outlined.Javascript,
            file = jsFile.value,
            required = false,
            onPick = { jsPickerLauncher.launch("*/*") },
            onClear = { jsFile.value = null }
        )
    }
}
