/*
 * Content-type lambda for the theme list; it returns null for every item.
 */
package com.brimevo.ui.components

private val LrcThemeContentType: (Any?) -> String? = { null }
