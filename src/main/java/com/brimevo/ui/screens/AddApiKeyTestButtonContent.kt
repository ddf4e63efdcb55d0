/*
 * Draws the inside of the test button from the testing flag: a small spinner while a test runs,
 * otherwise the localized label. When AddApiKeyTestAction writes that flag, recomposition switches
 * between the two, provided both use the same state object.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/** Button content: shows a spinner while testing, otherwise the "Test" label. */
internal class AddApiKeyTestButtonContent(
    private val isTestingState: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Content() {
        if (readIsTesting(isTestingState)) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp
            )
        } else {
            Text(Strings.test)
        }
    }
}
