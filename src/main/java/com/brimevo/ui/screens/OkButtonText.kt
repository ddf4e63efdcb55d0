/*
 * Shows the localized OK label; the RowScope receiver means callers must be inside row content,
 * such as a button's content lambda.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

@Composable
fun RowScope.OkButtonText() {
    Text(Strings.btnOk)
}
