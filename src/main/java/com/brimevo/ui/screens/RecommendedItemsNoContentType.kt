/*
 * Callable object that returns null for any item, so no item gets a content type.
 */
package com.brimevo.ui.screens

internal object RecommendedItemsNoContentType {
    operator fun invoke(item: Any) = null
}
