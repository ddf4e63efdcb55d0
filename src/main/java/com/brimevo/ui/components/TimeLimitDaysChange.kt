/*
 * Filters time-limit field edits so only all-digit strings reach setTimeLimitDays.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class TimeLimitDaysChange(
    private val timeLimitDays: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // all() is true for "", so clearing the field passes, while "3a" is dropped.
        if (it.all { c -> c.isDigit() }) {
            setTimeLimitDays(timeLimitDays,it)
        }
    }
}
