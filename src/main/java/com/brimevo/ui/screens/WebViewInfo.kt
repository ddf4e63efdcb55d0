package com.brimevo.ui.screens

/**
 * WebView信息
 */
data class WebViewInfo(
    val providerName: String,
    val version: String,
    val packageName: String
)
