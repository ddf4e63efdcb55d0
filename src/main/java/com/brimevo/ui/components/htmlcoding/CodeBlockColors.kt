package com.brimevo.ui.components.htmlcoding

import androidx.compose.ui.graphics.Color

// =====================
// 颜色定义
// =====================

data class CodeBlockColors(
    val background: Color,
    val headerBackground: Color,
    val text: Color,
    val lineNumber: Color,
    val keyword: Color,
    val string: Color,
    val comment: Color,
    val function: Color,
    val tag: Color,
    val attribute: Color,
    val number: Color,
    val operator: Color
)
