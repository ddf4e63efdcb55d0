package com.brimevo.ui.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.brimevo.core.i18n.Strings

/**
 * The app icon: a preview of the picked image (a gallery Uri or a saved file path) and the gallery button.
 * The icon library dialog (onSelectFromLibrary) joins when it is in the app.
 */
@Composable
fun IconPickerWithLibrary(
    selectedIconUri: Uri?,
    selectedIconUrl: String?,
    onPickFromGallery: () -> Unit,
    onSelectFromLibrary: (String) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Box(
            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center
        ) {
            val model: Any? = selectedIconUri ?: selectedIconUrl
            if (model != null) {
                AsyncImage(model = model, contentDescription = null, modifier = Modifier.size(64.dp))
            } else {
                Icon(Icons.Outlined.Image, contentDescription = null)
            }
        }
        OutlinedButton(onClick = onPickFromGallery) { Text(Strings.pickIconFromGallery) }
    }
}
