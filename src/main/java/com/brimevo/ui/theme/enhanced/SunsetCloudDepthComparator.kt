/*
 * Orders SunsetCloud values by ascending depth, so lower depth sorts first.
 */
package com.brimevo.ui.theme.enhanced

import kotlin.comparisons.compareValues

internal class SunsetCloudDepthComparator : Comparator<SunsetCloud> {
    override fun compare(a: SunsetCloud, b: SunsetCloud) = compareValues(a.depth, b.depth)
}
