/*
 * Marks an API key as being edited by storing it in shared dialog state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.ApiKeyConfig

class EditApiKeyAction(val editingApiKey: MutableState<ApiKeyConfig?>) : (ApiKeyConfig) -> Unit {
  override fun invoke(apiKey: ApiKeyConfig) {
                        editingApiKey.value = apiKey
  }
}
