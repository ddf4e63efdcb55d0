package com.brimevo.ui.htmlpreview

/**
 * A new URL marks loading again until progress or page-finished clears it.
 */
internal fun WebViewFactory.createUrlListener(): (String) -> Unit = { url ->
    currentUrl.value = url
    isLoading.value = true
}
