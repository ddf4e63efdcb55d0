package com.brimevo.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.i18n.Strings

/** The AI module developer's category choice: auto-detect first, then each category. */
@Composable
fun ModuleCategorySelectorDialog(selectedCategory: ModuleCategory?, onSelect: (ModuleCategory?) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(Strings.moduleCategory) },
        text = {
            LazyColumn {
                item { CategoryItemsContent(selectedCategory, onSelect).invoke(this) }
                items(ModuleCategory.entries) { category ->
                    CategoryItem(category.icon, category.displayName, "", category == selectedCategory, CategorySelectAction(onSelect, category))
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(Strings.close) } }
    )
}

@Composable
internal fun CategoryItem(emoji: String, name: String, description: String, isSelected: Boolean, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = isSelected, onClick = onClick)
        Column {
            Text("$emoji $name")
            if (description.isNotEmpty()) Text(description, style = MaterialTheme.typography.bodySmall)
        }
    }
}
