/*
 * A content-type function for lazy lists that returns null for every item.
 */
package com.brimevo.ui.components

import kotlin.jvm.internal.Lambda

internal object NoModuleContentType : Lambda<Nothing?>(1),
    (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
