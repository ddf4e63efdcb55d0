/*
 * Content-type function that returns null for any item it is given.
 */
package com.brimevo.ui.screens

internal object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
