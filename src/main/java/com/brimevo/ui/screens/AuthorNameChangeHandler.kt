/*
 * Callback that writes each author name it receives into the held state, replacing the old value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AuthorNameChangeHandler(
    private val authorNameState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(authorName: String) {
        authorNameState.value = authorName
    }
}
