/*
 * Four screen states: Idle and Loading carry nothing, while Success and Error each carry a
 * message.
 */
package com.brimevo.ui.viewmodel

sealed class UiState {
    data object Idle : UiState()
    data object Loading : UiState()
    data class Success(val message: String) : UiState()
    data class Error(val message: String) : UiState()
}
