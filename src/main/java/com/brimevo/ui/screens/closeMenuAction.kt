/*
 * Builds a click handler that hides a menu by clearing its flag.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

fun closeMenuAction(showMenu: MutableState<Boolean>): () -> Unit = { showMenu.value = false }
