/*
 * Fills a lazy list with one card per filtered module, then adds an empty-state item when that
 * list is empty, and always ends with a bottom spacer item. Instances are passed as the
 * LazyListScope content function, so invoke runs whenever the list builds its items. Deleting a
 * card launches a coroutine in the given scope that closes the module's running host, deletes the
 * module, then shows a toast.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 模块内容 LazyColumn
 */
internal class ExtensionModuleLazyContent(
    private val filteredModules: List<ExtensionModule>,
    private val extensionManager: ExtensionManager,
    private val onNavigateToEditor: (String?) -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val searchQueryState: MutableState<String>,
    private val onNavigateToAiDeveloper: () -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Items are keyed by module id so each card keeps its own state as the filtered list changes;
     * Compose requires these keys to be unique within the list.
     */
    override fun invoke(listScope: LazyListScope) {
        // 模块列表
        listScope.items(filteredModules, key = { it.id }) { module ->
            ModuleCard(
                module = module,
                extensionManager = extensionManager,
                onEdit = { onNavigateToEditor(module.id) },
                onDelete = {
                    scope.launch {
                        // The running host for this id is shut down before the module itself is
                        // removed.
                        extensionManager.closeRunningHost(module.id)
                        extensionManager.deleteModule(module.id)
                        // The toast shows only after both suspending calls return; if either
                        // throws, the coroutine ends without it.
                        android.widget.Toast
                            .makeText(context, "已删除", android.widget.Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            )
        }
        
        // 空状态
        if (filteredModules.isEmpty()) {
            // This item follows the empty items call, so an empty list shows the empty state and
            // then the spacer.
            listScope.item {
                extensionModuleEmptyState(searchQueryState, onNavigateToAiDeveloper, onNavigateToEditor)
            }
        }
        
        // 底部间距
        listScope.item(content = extensionModuleBottomSpacer)
    }
}
