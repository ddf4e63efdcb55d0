package com.brimevo.ui.components.announcement

import com.brimevo.core.i18n.Strings

/** The announcement styles; the names are those of AnnouncementTemplateType, which stores the choice. */
enum class AnnouncementTemplate {
    MINIMAL, XIAOHONGSHU, GRADIENT, GLASSMORPHISM, NEON, CUTE, ELEGANT, FESTIVE, DARK, NATURE;

    /**
     * Read from Strings on every access rather than stored, so the label always reflects whatever
     * Strings returns at that moment.
     */
    val displayName: String
        get() = when (this) {
            MINIMAL -> Strings.templateMinimal
            XIAOHONGSHU -> Strings.templateXiaohongshu
            GRADIENT -> Strings.templateGradient
            GLASSMORPHISM -> Strings.templateGlassmorphism
            NEON -> Strings.templateNeon
            CUTE -> Strings.templateCute
            ELEGANT -> Strings.templateElegant
            FESTIVE -> Strings.templateFestive
            DARK -> Strings.templateDark
            NATURE -> Strings.templateNature
        }
}
