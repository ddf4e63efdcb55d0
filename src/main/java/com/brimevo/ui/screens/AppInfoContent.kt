/*
 * Builds the app-info form section from three state holders owned by the caller: the name, an icon
 * Uri and a library icon path. Each recomposition reads these states, and callbacks write them
 * back. Typing replaces the name. Choosing a library icon stores its path and clears the Uri.
 * Choosing from the gallery only launches the picker, because this class never assigns a Uri
 * itself.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.ui.components.AppNameTextFieldSimple
import com.brimevo.ui.components.IconPickerWithLibrary

internal class AppInfoContent(
    private val appNameState: MutableState<String>,
    private val appIconState: MutableState<Uri?>,
    private val appIconPathState: MutableState<String?>,
    private val iconPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) {
    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = Strings.labelAppInfo,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(12.dp))
            
            AppNameTextFieldSimple(
                value = appNameState.value,
                onValueChange = remember { { appNameState.value = it } },
                label = Strings.labelAppName
            )
            
            Spacer(modifier = Modifier.height(12.dp))
            
            IconPickerWithLibrary(
                iconUri = appIconState.value,
                iconPath = appIconPathState.value,
                onPickFromGallery = { iconPickerLauncher.launch("image/*") },
                onPickFromLibrary = remember { { path ->
                    appIconPathState.value = path
                    // Clearing the Uri leaves the library path as the only icon source, so the
                    // picker never gets both at once.
                    appIconState.value = null
                }}
            )
        }
    }
}
