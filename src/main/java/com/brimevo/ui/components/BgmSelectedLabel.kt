/*
 * Row content for the music picker: an audio icon, an 8 dp gap, then a label telling whether a
 * music URI is currently held.
 */
package com.brimevo.ui.components

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AudioFile
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

internal class BgmSelectedLabel(
    private val bgmUri: MutableState<Uri?>
) {
    @Composable
    operator fun RowScope.invoke() {
        // The icon is decorative, so contentDescription is null and screen readers skip it.
        Icon(
            Icons.Outlined.AudioFile,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        // The state is read during composition, so the label recomposes as soon as a URI is picked
        // or cleared.
        Text(if (readBgmUri(bgmUri) != null) Strings.selected else Strings.selectMusic)
    }
}
