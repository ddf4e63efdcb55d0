/*
 * Callback that stores the whole tags string it receives in the held state, unsplit.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class TagsChangeHandler(
    private val tagsState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(tags: String) {
        tagsState.value = tags
    }
}
