package com.brimevo.core.ai.htmlcoding

import com.brimevo.core.i18n.Strings

/** A page template the session can follow; [prompt] is what the model is told about it. */
data class StyleTemplate(val id: String, val name: String, val description: String, val prompt: String) {
    companion object {
        val all: List<StyleTemplate>
            get() = listOf(
                StyleTemplate("landing", Strings.htmlTemplateLanding, Strings.htmlTemplateLandingDesc, "Build it as a landing page: hero, features, call to action, footer."),
                StyleTemplate("portfolio", Strings.htmlTemplatePortfolio, Strings.htmlTemplatePortfolioDesc, "Build it as a portfolio: header, project grid, about, contact."),
                StyleTemplate("dashboard", Strings.htmlTemplateDashboard, Strings.htmlTemplateDashboardDesc, "Build it as a dashboard: side navigation, stat cards, a chart area, a table."),
                StyleTemplate("game", Strings.htmlTemplateGame, Strings.htmlTemplateGameDesc, "Build it as a small canvas game with keyboard and touch controls and a score."),
            )
    }
}

/** A visual style the session can follow; [prompt] is what the model is told about it. */
data class StyleReference(val id: String, val name: String, val description: String, val prompt: String) {
    companion object {
        val all: List<StyleReference>
            get() = listOf(
                StyleReference("minimal", Strings.templateMinimal, Strings.htmlStyleMinimalDesc, "Style: minimal, lots of white space, one accent colour, system fonts."),
                StyleReference("glass", Strings.templateGlassmorphism, Strings.htmlStyleGlassDesc, "Style: glassmorphism, blurred translucent cards over a colourful gradient."),
                StyleReference("neon", Strings.templateNeon, Strings.htmlStyleNeonDesc, "Style: dark background with glowing neon pinks and cyans."),
                StyleReference("nature", Strings.templateNature, Strings.htmlStyleNatureDesc, "Style: soft greens and earth tones, rounded shapes."),
            )
    }
}

/** The config with the chosen template's and style's prompts as its last rules, in place of earlier ones. */
fun SessionConfig.withDesignRules(): SessionConfig {
    val prompts = StyleTemplate.all.map { it.prompt } + StyleReference.all.map { it.prompt }
    val chosen = listOfNotNull(StyleTemplate.all.find { it.id == templateId }?.prompt, StyleReference.all.find { it.id == styleId }?.prompt)
    return copy(rules = rules.filterNot { it in prompts } + chosen)
}

/** The tutorial of the HTML coding screen, chapter by chapter. */
object HtmlCodingTutorial {
    data class TutorialSection(val title: String, val content: String)
    data class TutorialChapter(val id: String, val title: String, val sections: List<TutorialSection>)

    val chapters: List<TutorialChapter>
        get() = listOf(
            TutorialChapter("start", Strings.htmlTutorialStart, listOf(
                TutorialSection(Strings.htmlTutorialModel, Strings.htmlTutorialModelText),
                TutorialSection(Strings.htmlTutorialAsk, Strings.htmlTutorialAskText),
            )),
            TutorialChapter("files", Strings.htmlTutorialFiles, listOf(
                TutorialSection(Strings.htmlTutorialProject, Strings.htmlTutorialProjectText),
                TutorialSection(Strings.htmlTutorialExport, Strings.htmlTutorialExportText),
            )),
            TutorialChapter("history", Strings.htmlTutorialHistory, listOf(
                TutorialSection(Strings.htmlTutorialCheckpoints, Strings.htmlTutorialCheckpointsText),
                TutorialSection(Strings.htmlTutorialLibrary, Strings.htmlTutorialLibraryText),
            )),
        )
}
