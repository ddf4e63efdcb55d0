/*
 * Renders a titled row of two equal-width options that switch the shared media type between image
 * and video. Each option's click handler writes the new type and clears the previously chosen
 * media URI only when the type actually changes, so a file picked for one kind is dropped on a
 * switch to the other. Both states are passed in by the caller.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AppType

/**
 * 媒体类型选择器内容
 */
@Composable
internal fun ColumnScope.MediaTypeSelectorContent(
    mediaType: MutableState<AppType>,
    mediaUri: MutableState<Uri?>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = Strings.selectMediaType,
            style = MaterialTheme.typography.titleMedium
        )
        
        Spacer(modifier = Modifier.height(12.dp))
        
        // Each option has weight 1, so they split the row width evenly after the 12dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // remember keeps one handler instance across recompositions. The handler reads the
            // states through their holders, so it still sees the current values.
            MediaTypeOption(
                icon = Icons.Outlined.Image,
                label = Strings.image,
                isSelected = mediaType.value == AppType.IMAGE,
                onClick = remember {
                    {
                        // The old type must be read before it is overwritten. A comparison made
                        // afterwards would always see IMAGE and never clear the URI.
                        val oldType = mediaType.value
                        mediaType.value = AppType.IMAGE
                        // Example: the type is VIDEO with a picked URI and the user taps Image.
                        // oldType is VIDEO, so the URI becomes null. Tapping Image again while the
                        // type is already IMAGE keeps the URI.
                        if (oldType != AppType.IMAGE && mediaUri.value != null) {
                            mediaUri.value = null
                        }
                    }
                },
                modifier = Modifier.weight(1f)
            )
            
            MediaTypeOption(
                icon = Icons.Outlined.Videocam,
                label = Strings.video,
                isSelected = mediaType.value == AppType.VIDEO,
                onClick = remember {
                    {
                        val oldType = mediaType.value
                        mediaType.value = AppType.VIDEO
                        // The same rule applies in mirror form: only a real switch from IMAGE to
                        // VIDEO discards the chosen URI.
                        if (oldType != AppType.VIDEO && mediaUri.value != null) {
                            mediaUri.value = null
                        }
                    }
                },
                modifier = Modifier.weight(1f)
            )
        }
    }
}
