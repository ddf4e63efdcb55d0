package com.brimevo.ui.screens

import androidx.compose.runtime.staticCompositionLocalOf
import com.brimevo.core.i18n.Strings

/** 界面文本，供组合树中读取 */
internal val LocalStrings = staticCompositionLocalOf { Strings }
