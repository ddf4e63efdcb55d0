/*
 * Sends the stored url to the optional onLinkClick handler. Without a handler, invoking it does
 * nothing.
 */
package com.brimevo.ui.components.announcement

internal class MinimalTemplateLinkClick(
    private val onLinkClick: ((String) -> Unit)?,
    private val url: String
) : Function0<Unit> {
    override fun invoke() {
        onLinkClick?.invoke(url)
    }
}
