/*
 * Holds an app's WebView switches and the user scripts to inject. Each script carries its own on
 * flag and the page-load point at which it runs.
 */
package com.brimevo.data.model

/** WebView switches of an app and the scripts injected into its pages. */
data class WebViewConfig(
    val showFullscreen: Boolean = false,
    val showLandscape: Boolean = false,
    val showDesktopSite: Boolean = false,
    val showRefresh: Boolean = true,
    val showProgressBar: Boolean = true,
    val allowExternalLinks: Boolean = true,
    val enableWebGL: Boolean = true,
    val enableCrossOriginIsolation: Boolean = false,
    val userScripts: List<UserScript> = emptyList()
)

/**
 * A script is skipped while enabled is false; by default it runs at DOCUMENT_END.
 */
data class UserScript(
    val code: String = "",
    val enabled: Boolean = true,
    val runAt: ScriptRunTime = ScriptRunTime.DOCUMENT_END
)

/**
 * These are the three injection points, from the earliest to the latest in a page load.
 */
enum class ScriptRunTime { DOCUMENT_START, DOCUMENT_END, DOCUMENT_IDLE }
