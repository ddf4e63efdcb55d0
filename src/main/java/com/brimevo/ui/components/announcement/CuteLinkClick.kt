/*
 * Hands the announcement's linkUrl to onLinkClick when a handler exists; linkUrl must then be
 * non-null.
 */
package com.brimevo.ui.components.announcement

internal class CuteLinkClick(
    private val onLinkClick: ((String) -> Unit)?,
    private val config: AnnouncementConfig,
) : Function0<Unit> {
    override fun invoke() {
        // The safe call skips evaluating the argument when onLinkClick is null, so a null linkUrl
        // only throws if a handler is set.
        onLinkClick?.invoke(config.announcement.linkUrl!!)
    }
}
