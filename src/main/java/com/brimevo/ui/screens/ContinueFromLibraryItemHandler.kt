package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.CodeLibraryItem
import com.brimevo.core.i18n.Strings

/**
 * Fills the input with a continuation prompt based on a code library item
 * and closes the code library sheet.
 */
internal class ContinueFromLibraryItemHandler(
    private val inputText: MutableState<String>,
    private val showCodeLibrarySheet: MutableState<Boolean>,
) : Function1<CodeLibraryItem, Unit> {
    override fun invoke(item: CodeLibraryItem) {
        // This replaces any text already in the input. The result is the continuation prompt, a
        // newline, then the item's original prompt.
        inputText.value = Strings.continueDevBasedOnCode + "\n" + item.userPrompt
            showCodeLibrarySheet.value = false

    }
}
