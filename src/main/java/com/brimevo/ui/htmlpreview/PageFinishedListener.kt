/*
 * Builds a callback that clears the loading flag once a page finishes.
 */
package com.brimevo.ui.htmlpreview

internal fun WebViewFactory.createPageFinishedListener(): () -> Unit = {
    isLoading.value = false
}
