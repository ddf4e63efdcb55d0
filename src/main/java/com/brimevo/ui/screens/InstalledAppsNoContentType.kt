/*
 * Returns null as the content type for every item, including a null item.
 */
package com.brimevo.ui.screens

object InstalledAppsNoContentType : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? = null

}
