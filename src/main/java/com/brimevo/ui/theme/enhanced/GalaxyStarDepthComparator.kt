/*
 * Orders Star3D items by ascending depth, so sorting puts smaller depths first.
 */
package com.brimevo.ui.theme.enhanced

/**
 * 银河系主题 - 按深度对星星排序
 */
internal class GalaxyStarDepthComparator : Comparator<Star3D> {
    override fun compare(first: Star3D, second: Star3D) = first.depth.compareTo(second.depth)
}
