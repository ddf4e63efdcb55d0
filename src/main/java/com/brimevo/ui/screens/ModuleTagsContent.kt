/*
 * Supplies the items of a lazy row, with one chip for each module tag.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.brimevo.core.extension.ExtensionModule

internal class ModuleTagsContent(
    private val module: ExtensionModule
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRowScope: LazyListScope) {
        // Only the first five tags are shown
        val tags = module.tags.take(5)
        // take(5) yields fewer items when there are fewer tags, and none for an empty list.
        lazyRowScope.items(tags) { tag ->
            ModuleTagItemContent(tag)
        }
    }
}
