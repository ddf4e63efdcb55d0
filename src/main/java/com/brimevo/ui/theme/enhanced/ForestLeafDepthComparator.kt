/*
 * Orders ForestLeaf values by ascending depth, so lower depth sorts first.
 */
package com.brimevo.ui.theme.enhanced

import kotlin.comparisons.compareValues

internal class ForestLeafDepthComparator : Comparator<ForestLeaf> {
    override fun compare(a: ForestLeaf, b: ForestLeaf) = compareValues(a.depth, b.depth)
}
