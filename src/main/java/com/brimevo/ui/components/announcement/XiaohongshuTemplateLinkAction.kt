/*
 * Click handler that hands a URL fixed at construction to an optional callback.
 */
package com.brimevo.ui.components.announcement

internal class XiaohongshuTemplateLinkAction(
    private val onLinkClick: ((String) -> Unit)?,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        onLinkClick?.invoke(url)
    }
}
