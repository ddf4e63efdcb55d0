/*
 * Lays out the inside of a save button in a row: a check icon, an 8 dp gap, then a label that
 * reads save in edit mode and create otherwise.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

// 保存按钮内容
@Composable
internal fun RowScope.SaveButtonContent(
    isEditMode: Boolean
) {
    // The icon has no content description, so the label alone names the action.
    Icon(Icons.Default.Check, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text(if (isEditMode) Strings.btnSave else Strings.btnCreate)
}
