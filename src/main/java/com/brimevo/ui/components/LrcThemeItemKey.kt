/*
 * Turns a per-theme key function into an index-based key lookup against the captured items list.
 * An index outside the list throws.
 */
package com.brimevo.ui.components

import com.brimevo.data.model.LrcTheme

private class LrcThemeItemKey(
    private val key: (LrcTheme) -> Any,
    private val items: List<LrcTheme>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
