/*
 * Content type function that returns null for every item, whatever it is passed.
 */
package com.brimevo.ui.screens

internal object SessionDrawerNoContentType : (Any?) -> Nothing? {
    override fun invoke(session: Any?): Nothing? = null
}
