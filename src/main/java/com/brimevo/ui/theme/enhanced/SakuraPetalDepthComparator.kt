/*
 * Orders SakuraPetal items by ascending depth, so sorting puts smaller depths first.
 */
package com.brimevo.ui.theme.enhanced

/**
 * 樱花主题 - 按深度对花瓣排序
 */
internal class SakuraPetalDepthComparator : Comparator<SakuraPetal> {
    override fun compare(first: SakuraPetal, second: SakuraPetal) = first.depth.compareTo(second.depth)
}
