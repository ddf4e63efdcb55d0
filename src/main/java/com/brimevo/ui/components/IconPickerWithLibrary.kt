package com.brimevo.ui.components

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.brimevo.core.i18n.Strings

/**
 * The app icon: the picked image (a saved library path before a picked Uri) and a button that opens the image picker.
 * The icon library dialog is not in the app yet, so [onPickFromLibrary] is not called here.
 */
@Composable
fun IconPickerWithLibrary(
    iconUri: Uri?,
    iconPath: String?,
    onPickFromGallery: () -> Unit,
    onPickFromLibrary: (String) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Surface(modifier = Modifier.size(56.dp), shape = MaterialTheme.shapes.medium, color = MaterialTheme.colorScheme.primaryContainer) {
            val icon: Any? = iconPath ?: iconUri
            if (icon != null) {
                AsyncImage(model = icon, contentDescription = null, modifier = Modifier.clip(MaterialTheme.shapes.medium), contentScale = ContentScale.Crop)
            } else {
                Icon(Icons.Outlined.Image, contentDescription = null, modifier = Modifier.size(24.dp))
            }
        }
        OutlinedButton(onClick = onPickFromGallery) { Text(Strings.selectIcon) }
    }
}
