/*
 * Builds a handler that closes the menu first and then runs the edit callback.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

fun editMenuAction(
    onEdit: () -> Unit,
    showMenu: MutableState<Boolean>,
): () -> Unit =
    {
        showMenu.value = false
        onEdit()
    }
