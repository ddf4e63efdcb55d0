/*
 * Renders the generated-module entry of a lazy list as a GeneratedModuleCard wired to two
 * callbacks: saving through SaveModuleAction and showing an editor hint through
 * ShowEditorHintAction.
 */
package com.brimevo.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.agent.GeneratedModuleData

import kotlinx.coroutines.CoroutineScope

internal class GeneratedModuleItem(
    private val generatedModule: MutableState<GeneratedModuleData?>,
    private val scope: CoroutineScope,
    private val extensionManager: ExtensionManager,
    private val context: Context,
    private val onModuleCreated: (ExtensionModule?) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val module = readGeneratedModule(generatedModule)
        GeneratedModuleCard(
            generatedModule = module!!,
            onSaveModule = SaveModuleAction(
                scope, generatedModule, extensionManager, context, onModuleCreated
            ),
            onShowEditorHint = ShowEditorHintAction(context)
        )
    }
}
