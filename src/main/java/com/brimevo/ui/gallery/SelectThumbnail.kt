/*
 * Turns a thumbnail's click into a call reporting its fixed list index.
 */
package com.brimevo.ui.gallery

internal class SelectThumbnail(
    private val onItemClick: Function1<Int, Unit>,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        onItemClick.invoke(index)
    }
}
