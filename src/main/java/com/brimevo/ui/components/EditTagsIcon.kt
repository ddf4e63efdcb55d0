package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Label
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

@Composable
internal fun EditTagsIcon() {
    // The muted onSurfaceVariant tint keeps tag editing low-key; Strings.editTags supplies the
    // accessibility label for this 18 dp icon.
    Icon(Icons.Outlined.Label, Strings.editTags, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
}
