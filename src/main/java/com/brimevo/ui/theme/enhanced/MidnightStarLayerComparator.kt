/*
 * Orders stars by the natural ascending order of their layer.
 */
package com.brimevo.ui.theme.enhanced

internal class MidnightStarLayerComparator : Comparator<MidnightStar> {
    override fun compare(a: MidnightStar, b: MidnightStar): Int = compareValues(a.layer, b.layer)
}
