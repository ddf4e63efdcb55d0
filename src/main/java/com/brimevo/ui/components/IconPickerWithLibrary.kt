/*
 * Shows the current app icon in a 72 dp box beside two buttons, and opens the icon library or the
 * AI generator dialog on demand. The two flags below are this composable's only state: the library
 * button raises showLibrary, the library's AI callback raises showAiGenerator, and each dialog
 * lowers its own flag. A path picked in the library and a path made by the generator both leave
 * through onPickFromLibrary. The gallery button goes straight to onPickFromGallery and gets no
 * result back here.
 */
package com.brimevo.ui.components

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.brimevo.core.i18n.Strings

/**
 * The app icon ([iconUri] or else [iconPath]) with two ways to choose one: the gallery or the icon library.
 */
@Composable
fun IconPickerWithLibrary(
    iconUri: Uri? = null,
    iconPath: String? = null,
    onPickFromGallery: () -> Unit,
    onPickFromLibrary: (String) -> Unit,
) {
    val showLibrary = remember { mutableStateOf(false) }
    // Raised by the library's AI callback, which here does not itself clear showLibrary.
    val showAiGenerator = remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Surface(modifier = Modifier.size(72.dp), shape = MaterialTheme.shapes.medium, color = MaterialTheme.colorScheme.primaryContainer) {
            // A Uri wins over a path when both are given, and either one is handed to Coil as the
            // model unchanged.
            val icon = iconUri ?: iconPath
            if (icon != null) {
                AsyncImage(
                    model = icon,
                    contentDescription = Strings.appIcon,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize().clip(MaterialTheme.shapes.medium),
                )
            } else {
                // With no icon, a placeholder is shown instead: 20 dp of padding on each side in
                // the 72 dp box leaves a 32 dp glyph.
                Icon(Icons.Outlined.Image, Strings.appIcon, Modifier.padding(20.dp), tint = MaterialTheme.colorScheme.onPrimaryContainer)
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            OutlinedButton(onClick = onPickFromGallery) { Text(Strings.pickFromGallery) }
            OutlinedButton(onClick = { showLibrary.value = true }) { Text(Strings.iconLibrary) }
        }
    }
    // The library closes before the chosen path is forwarded, so the caller's update arrives with
    // the dialog already gone.
    if (showLibrary.value) {
        IconLibraryDialog(
            onDismiss = { showLibrary.value = false },
            onSelectIcon = { path ->
                showLibrary.value = false
                onPickFromLibrary(path)
            },
            onOpenAiGenerator = { showAiGenerator.value = true },
        )
    }
    // A generated icon is reported through onPickFromLibrary as well, so the caller handles it
    // like a library pick. The generator lowers its own flag first.
    if (showAiGenerator.value) {
        IconGeneratorDialog(
            onDismiss = { showAiGenerator.value = false },
            onIconGenerated = { path ->
                showAiGenerator.value = false
                onPickFromLibrary(path)
            },
        )
    }
}
