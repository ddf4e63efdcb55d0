/*
 * Four model sort options, each storing a Strings label captured at enum initialization.
 */
package com.brimevo.ui.screens

import com.brimevo.core.i18n.Strings

/**
 * 排序类型
 */
enum class ModelSortType(val displayName: String) {
    NAME(Strings.sortByName),
    CONTEXT(Strings.sortByContext),
    PRICE_LOW(Strings.sortByPriceLow),
    PRICE_HIGH(Strings.sortByPriceHigh)
}
