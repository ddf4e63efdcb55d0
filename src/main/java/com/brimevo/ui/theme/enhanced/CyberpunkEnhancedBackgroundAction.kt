/*
 * Shared callback object that does nothing when invoked and returns Unit.
 */
package com.brimevo.ui.theme.enhanced

/**
 * 赛博朋克主题（增强版）- 空操作回调
 */
internal object CyberpunkEnhancedBackgroundAction : () -> Unit {
    override fun invoke() {}
}
