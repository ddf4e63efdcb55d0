package com.brimevo.ui.screens

// ========== 数据类 ==========
/**
 * WebView信息
 */
data class WebViewInfo(
    val providerName: String,
    val version: String,
    val packageName: String
)
