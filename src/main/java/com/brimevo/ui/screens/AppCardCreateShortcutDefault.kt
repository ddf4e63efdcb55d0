package com.brimevo.ui.screens

/**
 * Does nothing when invoked; as an object, every use shares one instance.
 */
internal object AppCardCreateShortcutDefault : () -> Unit {
    override fun invoke() {
    }
}
