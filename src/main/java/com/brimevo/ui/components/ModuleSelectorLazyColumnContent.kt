/*
 * Fills a lazy list with selectable module rows. When no category is chosen and the search is
 * blank, it shows every group under its category header; otherwise it shows the already filtered
 * list with no headers. Each row's toggle builds a new set of selected ids and passes it to the
 * callback, without changing the set held here. An empty-state item may follow the rows, and a
 * bottom spacer is always added last.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.ModuleCategory
import kotlin.jvm.internal.Lambda

/**
 * The rows read selectedIds from this instance, so they see only the set passed in at
 * construction.
 */
internal class ModuleSelectorLazyColumnContent(
    private val groupedModules: Map<ModuleCategory, List<ExtensionModule>>,
    private val filteredModules: List<ExtensionModule>,
    private val selectedCategory: MutableState<ModuleCategory?>,
    private val searchQuery: MutableState<String>,
    private val selectedIds: Set<String>,
    private val onSelectionChange: (Set<String>) -> Unit,
) : Lambda<Unit>(1),
    (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A query of only spaces still counts as blank, so grouped mode applies, but any chosen
        // category switches to the flat list.
        if (selectedCategory.value == null && searchQuery.value.isBlank()) {
            groupedModules.forEach { (category, modules) ->
                scope.item {
                    ModuleCategoryHeader(category)
                }

                // Keys are null, so rows are identified by their position within each group.
                scope.items(modules.size, null, GroupedModuleContentTypeAt(NoModuleContentType, modules)) {
                    val module = modules[it]
                    ModuleSelectItem(
                        module = module,
                        isSelected = module.id in selectedIds,
                        onSelectToggle = {
                            onSelectionChange(
                                if (module.id in selectedIds) {
                                    // With selection {"a","b"}, tapping "a" sends {"b"} and
                                    // tapping "c" sends {"a","b","c"}.
                                    selectedIds - module.id
                                } else {
                                    selectedIds + module.id
                                },
                            )
                        },
                    )
                }
            }
        } else {
            // Flat mode shows filteredModules in their given order, again with null keys.
            scope.items(filteredModules.size, null, FilteredModuleContentTypeAt(NoModuleContentType, filteredModules)) {
                val module = filteredModules[it]
                ModuleSelectItem(
                    module = module,
                    isSelected = module.id in selectedIds,
                    onSelectToggle = {
                        onSelectionChange(
                            if (module.id in selectedIds) {
                                selectedIds - module.id
                            } else {
                                selectedIds + module.id
                            },
                        )
                    },
                )
            }
        }

        // This check runs after either branch, so an empty filtered list adds the message even
        // below grouped rows.
        if (filteredModules.isEmpty()) {
            scope.item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(32.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(
                            Icons.Outlined.SearchOff,
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f),
                        )

                        Spacer(Modifier.height(12.dp))

                        Text(
                            "无匹配模块",
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                        )
                    }
                }
            }
        }

        // This spacer is added in every case, so the list always ends with 8 dp of space, even
        // after the empty-state item.
        scope.item {
            Spacer(Modifier.height(8.dp))
        }
    }
}
