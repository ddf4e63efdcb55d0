/*
 * Lazy-list key that uses each track's id and ignores the index.
 */
package com.brimevo.ui.components

import com.brimevo.data.model.BgmItem

internal object BgmItemKey : (Int, BgmItem) -> Any {
    override fun invoke(index: Int, item: BgmItem): Any {
        return item.id
    }
}
