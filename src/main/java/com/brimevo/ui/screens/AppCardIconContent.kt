/*
 * Shows a web app's icon filling its container. When the app has an icon path, Coil loads that
 * image, crops it and clips it to the theme's medium shape. Otherwise it shows the outlined
 * Language icon, padded and tinted with the onPrimaryContainer colour.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.brimevo.data.model.WebApp

@Composable
internal fun AppCardIconContent(app: WebApp) {
    // Only a null path uses the fallback icon. A non-null path that fails to load still goes to
    // AsyncImage, which has no error image set here.
    if (app.iconPath != null) {
        // Crop scaling fills the clipped box without letterboxing, and the crossfade fades the
        // image in once it has loaded.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(app.iconPath)
                .crossfade(true)
                .build(),
            contentDescription = app.name,
            modifier =
                Modifier
                    .fillMaxSize()
                    .clip(MaterialTheme.shapes.medium),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The icon has no content description, so it is treated as decorative. The 12 dp padding
        // keeps it away from the box edges.
        Icon(
            Icons.Outlined.Language,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }
}
