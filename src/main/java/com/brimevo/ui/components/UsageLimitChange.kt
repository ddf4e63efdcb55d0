/*
 * Filters usage-limit field edits so only all-digit strings reach setUsageLimit.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class UsageLimitChange(
    private val usageLimit: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // The empty string passes because all() is true for it, while "5x" leaves the stored value
        // unchanged.
        if (it.all { c -> c.isDigit() }) {
            setUsageLimit(usageLimit,it)
        }
    }
}
