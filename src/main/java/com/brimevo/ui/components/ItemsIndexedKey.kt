/*
 * Builds a lazy-list item key from an index and its line.
 */
package com.brimevo.ui.components

internal fun ItemsIndexedKey(
    key: (Int, String) -> Any,
    items: List<String>,
    index: Int
): Any =
    key(index, items[index])
