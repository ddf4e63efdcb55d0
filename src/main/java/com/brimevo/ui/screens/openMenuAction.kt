/*
 * Builds a click handler that shows a menu by setting its flag.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

fun openMenuAction(showMenu: MutableState<Boolean>): () -> Unit = { showMenu.value = true }
