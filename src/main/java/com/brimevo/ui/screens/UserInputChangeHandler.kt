/*
 * Text-field change callback that stores each new string in shared input.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 用户输入变化回调
 */
private class UserInputChangeHandler(private val userInput: MutableState<String>) : (String) -> Unit {
    
    /**
     * The whole text replaces the previous value.
     */
    override fun invoke(text: String) { userInput.value = text }
}
