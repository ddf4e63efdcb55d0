/*
 * Wraps a callback as a function object whose invocation simply runs onAddImage.
 */
package com.brimevo.ui.components.htmlcoding

internal class AddImageAction(
    private val onAddImage: () -> Unit,
) : () -> Unit {
    override fun invoke(): Unit = onAddImage()
}
