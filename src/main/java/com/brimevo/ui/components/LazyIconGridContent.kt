/*
 * Fills a lazy grid with one cell per library icon, sending selection to the icon's path and
 * deletion to a coroutine that removes it from storage.
 */
package com.brimevo.ui.components

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.brimevo.util.IconLibraryItem
import com.brimevo.util.IconLibraryStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LazyIconGridContent(
    private val icons: State<List<IconLibraryItem>>,
    private val onSelectIcon: (String) -> Unit,
    private val scope: CoroutineScope,
    private val context: Context
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        val list = getIconLibraryDialogIcons(icons)
        lazyGridScope.items(list.size) { index ->
            val item = list[index]
            // Remembered per callback and item, so the lambda is rebuilt only when either changes.
            val onSelect = remember(onSelectIcon, item) { { onSelectIcon(item.path) } }
            IconGridItem(item, onSelect) {
                // Storage deletion runs in the supplied coroutine scope, not during composition.
                scope.launch { IconLibraryStorage.delete(context, item) }
            }
        }
    }
}
