/*
 * Returns null for any non-null item through its invoke operator.
 */
package com.brimevo.ui.screens

internal object InstalledItemsNoContentType {
    operator fun invoke(item: Any) = null
}
