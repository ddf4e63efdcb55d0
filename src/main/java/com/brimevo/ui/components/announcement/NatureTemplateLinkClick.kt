/*
 * Passes the announcement's linkUrl to the optional onLinkClick handler. A null handler turns the
 * call into a no-op.
 */
package com.brimevo.ui.components.announcement

internal class NatureTemplateLinkClick(
    private val onLinkClick: ((String) -> Unit)?,
    private val config: AnnouncementConfig
) : Function0<Unit> {
    override fun invoke() {
        onLinkClick?.invoke(config.announcement.linkUrl!!)
    }
}
