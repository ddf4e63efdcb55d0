/*
 * Exposes an AiFeature's displayName as a reusable function object for label lookups.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.AiFeature

internal object AiFeatureDisplayName : (AiFeature) -> CharSequence {
    override fun invoke(feature: AiFeature): CharSequence {
        return feature.displayName
    }
}
