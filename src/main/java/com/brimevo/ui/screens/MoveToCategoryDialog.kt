/*
 * Provides the dialog that moves one app into a category, and the category filter row used by the
 * home list. In the dialog, each choice row reports the picked category id through onMove, with
 * null for no category. Below the choices, a small form hands a new name and colour to
 * onCreateCategory; the new category shows in the list only when the caller passes it back in
 * categories. The filter row reports null for all apps and -1L for apps without a category.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AppCategory
import com.brimevo.data.model.WebApp

/**
 * Hex colour strings offered for new categories and parsed with parseColor when a choice row is
 * drawn; the first one is the default for a new category.
 */
private val categoryColors = listOf("#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3", "#009688", "#4CAF50", "#FF9800", "#795548", "#607D8B")

/**
 * Moves an app to a category (or to none): the categories are listed with the app's current one chosen; a new
 * category can be made here, and is listed once stored.
 */
@Composable
fun MoveToCategoryDialog(
    app: WebApp,
    categories: List<AppCategory>,
    onDismiss: () -> Unit,
    onMove: (Long?) -> Unit,
    onCreateCategory: (name: String, color: String) -> Unit,
) {
    // Local to the dialog, so each time it opens the name is empty and the colour is the first one
    // in the list.
    val newName = remember { mutableStateOf("") }
    val newColor = remember { mutableStateOf(categoryColors.first()) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(Strings.appMenuMoveToCategory) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Null means no category; this row is selected when the app has no categoryId.
                CategoryChoice(Strings.uncategorized, null, app.categoryId == null) { onMove(null) }
                // At most one row is selected, the one whose id equals the app's categoryId.
                categories.forEach { category ->
                    CategoryChoice(category.name, category.color, app.categoryId == category.id) { onMove(category.id) }
                }
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                Text(Strings.newCategory, style = MaterialTheme.typography.titleSmall)
                OutlinedTextField(
                    value = newName.value,
                    onValueChange = { newName.value = it },
                    label = { Text(Strings.categoryName) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Gets the colour list and the newColor holder, which is the value sent on create.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = CategoryColorRowContent(categoryColors, newColor))
                // Sends the trimmed name with the chosen colour, then clears only the name; the
                // colour stays and the dialog stays open.
                TextButton(
                    onClick = {
                        onCreateCategory(newName.value.trim(), newColor.value)
                        newName.value = ""
                    },
                    enabled = newName.value.isNotBlank(),
                ) { Text(Strings.create) }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(Strings.cancel) } },
    )
}

@Composable
private fun CategoryChoice(name: String, color: String?, selected: Boolean, onClick: () -> Unit) {
    // The row and its radio button both call onClick, so tapping either one picks the category.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Box(
            modifier = Modifier.size(12.dp).clip(CircleShape)
                .background(color?.let { Color(android.graphics.Color.parseColor(it)) } ?: MaterialTheme.colorScheme.outline),
        )
        Text(name, modifier = Modifier.padding(start = 8.dp))
    }
}

/** The home list's category filter: all apps, each category, and the apps without one. */
@Composable
internal fun CategoryFilterRow(categories: List<AppCategory>, selectedId: Long?, onSelect: (Long?) -> Unit) {
    // LazyRow keys must be unique, so each category id must appear only once in categories.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        item { FilterChip(selected = selectedId == null, onClick = { onSelect(null) }, label = { Text(Strings.allApps) }) }
        categories.forEach { category ->
            item(key = category.id) {
                FilterChip(selected = selectedId == category.id, onClick = { onSelect(category.id) }, label = { Text(category.name) })
            }
        }
        // -1L asks for apps without a category, apart from null, which selects all apps.
        item { FilterChip(selected = selectedId == -1L, onClick = { onSelect(-1L) }, label = { Text(Strings.uncategorized) }) }
    }
}
