package com.brimevo.ui.components.announcement

internal class NeonTemplateLinkAction(
    private val onLinkClick: ((String) -> Unit)?,
    private val config: AnnouncementConfig
) : () -> Unit {
    /**
     * Click handler that hands the announcement's link URL to an optional callback.
     */
    override fun invoke() {
        // With no callback the URL is never read; with one, linkUrl must be non-null or this
        // throws.
        onLinkClick?.invoke(config.announcement.linkUrl!!)
    }
}
