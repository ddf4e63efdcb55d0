/*
 * Wraps saveModule as a no-argument function object so it can be passed where a () -> Unit
 * callback is expected, such as GeneratedModuleCard's onSaveModule.
 */
package com.brimevo.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.agent.GeneratedModuleData

import kotlinx.coroutines.CoroutineScope

internal class SaveModuleAction(
    private val scope: CoroutineScope,
    private val generatedModule: MutableState<GeneratedModuleData?>,
    private val extensionManager: ExtensionManager,
    private val context: Context,
    private val onModuleCreated: (ExtensionModule?) -> Unit
) : () -> Unit {
    /**
     * Every call forwards the same stored references, so repeated taps call saveModule again with
     * the state as it stands at that moment.
     */
    override fun invoke() {
        saveModule(scope, generatedModule, extensionManager, context, onModuleCreated)
    }
}
