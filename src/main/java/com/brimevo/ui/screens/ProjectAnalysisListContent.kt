/*
 * Builds a lazy list for an analysis report: a fixed intro, a header from the analysis, optional
 * issue and suggestion sections, then a fixed footer, in that call order.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import com.brimevo.util.HtmlProjectProcessor

/**
 * As a function object, an instance can be passed where a LazyListScope builder lambda is
 * expected.
 */
internal class ProjectAnalysisListContent(
    private val analysis: HtmlProjectProcessor.ProjectAnalysis,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(key = null, contentType = null, content = ProjectAnalysisFixedItems.intro)
        scope.item(key = null, contentType = null, content = ProjectAnalysisHeader(analysis))
        // An empty issue list skips the heading as well, so no bare heading shows.
        if (analysis.issues.isNotEmpty()) {
            scope.item(key = null, contentType = null, content = ProjectAnalysisFixedItems.issuesHeading)
            val issues = analysis.issues
            // No keys; content type is derived per index from the issue list
            scope.items(
                issues.size,
                null,
                ProjectIssueContentTypeAt(NoProjectIssueContentType, issues),
                ProjectIssueItemContent(issues),
            )
        }
        if (analysis.suggestions.isNotEmpty()) {
            scope.item(key = null, contentType = null, content = ProjectAnalysisFixedItems.suggestionsHeading)
            val suggestions = analysis.suggestions
            // One item per suggestion, with content type looked up per index as for the issues.
            scope.items(
                suggestions.size,
                null,
                ProjectSuggestionContentTypeAt(NoProjectSuggestionContentType, suggestions),
                ProjectSuggestionItemContent(suggestions),
            )
        }
        // Added even when both lists are empty.
        scope.item(key = null, contentType = null, content = ProjectAnalysisFixedItems.footer)
    }
}
