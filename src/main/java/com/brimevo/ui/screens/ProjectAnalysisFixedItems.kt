package com.brimevo.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

// Fixed items of the project-analysis list (ProjectAnalysisListContent).
object ProjectAnalysisFixedItems {
    // Intro.
    val intro: @Composable LazyItemScope.() -> Unit = {
        Text(Strings.analysisIntro, style = MaterialTheme.typography.bodyMedium)
    }

    // Issues heading.
    val issuesHeading: @Composable LazyItemScope.() -> Unit = {
        Text(Strings.analysisIssues, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp))
    }

    // Suggestions heading.
    val suggestionsHeading: @Composable LazyItemScope.() -> Unit = {
        Text(Strings.analysisSuggestions, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp))
    }

    // Closing line.
    val footer: @Composable LazyItemScope.() -> Unit = {
        Text(Strings.analysisFooter, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 8.dp))
    }
}
