/*
 * A text callback that discards every value passed to it.
 */
package com.brimevo.ui.components

internal class IconGeneratorDialogIgnoreText : (String) -> Unit { override fun invoke(value: String) = Unit }
