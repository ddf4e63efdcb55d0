package com.brimevo.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 推荐的WebView浏览器
 */
data class RecommendedBrowser(
    val name: String,
    val packageName: String,
    val description: String,
    val downloadUrl: String,
    val icon: ImageVector,
    val brandColor: Color
)
