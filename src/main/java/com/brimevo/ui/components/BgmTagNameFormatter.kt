/*
 * Gives each BgmTag's displayName to callers that expect a (BgmTag) -> CharSequence function.
 */
package com.brimevo.ui.components

import com.brimevo.data.model.BgmTag

object BgmTagNameFormatter : Function1<BgmTag, CharSequence> {
    override fun invoke(it: BgmTag): CharSequence = it.displayName
}
