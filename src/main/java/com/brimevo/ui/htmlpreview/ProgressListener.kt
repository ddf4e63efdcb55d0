/*
 * Builds a callback that stores progress, where 99 still counts as loading and 100 does not.
 */
package com.brimevo.ui.htmlpreview

internal fun WebViewFactory.createProgressListener(): (Int) -> Unit = { progress ->
    loadProgress.value = progress
    isLoading.value = progress < 100
}
