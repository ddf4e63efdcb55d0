package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.HtmlCodingTutorial

/**
 * Chapter click callback: selects the chapter and resets the section to the
 * first one.
 */
internal class TutorialChapterSelect(
    private val chapter: HtmlCodingTutorial.TutorialChapter,
    private val selectedChapterId: MutableState<String>,
    private val selectedSectionIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        selectedChapterId.value = chapter.id
        // Resets to the first section, because an index kept from the previous chapter could
        // exceed a shorter chapter.
        selectedSectionIndex.value = 0
    }
}
