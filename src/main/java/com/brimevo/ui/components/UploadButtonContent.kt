/*
 * Button content that shows a small 16 dp spinner in place of the upload label while the shared
 * uploading flag is true.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

internal class UploadButtonContent(
    private val isUploading: MutableState<Boolean>
) {
    @Composable
    operator fun RowScope.invoke() {
        // The flag is read during composition, so the button redraws when it flips, for example
        // once the confirm action sets it to true.
        if (readUploading(isUploading)) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp
            )
        } else {
            Text(Strings.upload)
        }
    }
}
