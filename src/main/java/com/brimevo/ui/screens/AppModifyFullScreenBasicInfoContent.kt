/*
 * Renders a padded column for editing an app's new icon and name, with every value held in state
 * owned by the caller. An icon can come from the gallery launcher or from a library path, and a
 * clear button resets both sources. The name field writes each edit straight into newAppName.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.ui.components.AppNameTextFieldSimple
import com.brimevo.ui.components.IconPickerWithLibrary

/** Basic info section: icon picker with clear button and app name field. */
@Composable
internal fun AppModifyFullScreenBasicInfoContent(
    newIconUri: MutableState<Uri?>,
    newIconPath: MutableState<String?>,
    imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    newAppName: MutableState<String>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(Strings.labelBasicInfo, style = MaterialTheme.typography.titleMedium)

        // The gallery request accepts any image MIME type, and the chosen Uri arrives through the
        // launcher's result callback. A library pick stores its path and nulls the Uri, so only
        // one icon source stays set.
        IconPickerWithLibrary(
            iconUri = newIconUri.value,
            iconPath = newIconPath.value,
            onPickFromGallery = { imagePickerLauncher.launch("image/*") },
            onPickFromLibrary = {
                newIconPath.value = it
                newIconUri.value = null
            }
        )
        // Because both values are read here, the clear button appears or disappears on
        // recomposition whenever either icon source changes.
        if (newIconUri.value != null || newIconPath.value != null) {
            TextButton(onClick = {
                newIconUri.value = null
                newIconPath.value = null
            }, contentPadding = PaddingValues(0.dp)) {
                // The icon's content description is null, so the button's text alone labels it for
                // accessibility.
                Icon(Icons.Default.Delete, null, Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text(Strings.btnClearNewIcon, style = MaterialTheme.typography.bodySmall)
            }
        }

        AppNameTextFieldSimple(
            value = newAppName.value,
            onValueChange = { newAppName.value = it },
            label = Strings.labelAppName
        )
    }
}
