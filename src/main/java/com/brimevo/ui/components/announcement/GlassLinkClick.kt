/*
 * Builds a click handler that passes the announcement's linkUrl to onLinkClick when a callback is
 * given.
 */
package com.brimevo.ui.components.announcement

internal fun GlassLinkClick(
    onLinkClick: ((String) -> Unit)?,
    config: AnnouncementConfig
): () -> Unit =
    { onLinkClick?.invoke(config.announcement.linkUrl!!) }
