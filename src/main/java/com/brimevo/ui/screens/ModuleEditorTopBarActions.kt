/*
 * Provides the action buttons for the module editor's top bar inside a RowScope. The optional
 * template button only sets showTemplateDialog to true. The save button hands the whole editor
 * state to saveModule. The composable keeps no state of its own: every field lives in the
 * MutableState holders passed in, so whatever reads them at click time gets the editor's current
 * values, not those from composition.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.extension.ModuleConfigItem
import com.brimevo.core.extension.ModulePermission
import com.brimevo.core.extension.ModuleRunTime
import com.brimevo.core.extension.ModuleUiConfig
import com.brimevo.core.extension.UrlMatchRule
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun RowScope.ModuleEditorTopBarActions(
    moduleId: String?,
    showTemplateDialog: MutableState<Boolean>,
    context: Context,
    existingModule: ExtensionModule?,
    scope: CoroutineScope,
    nameState: MutableState<String>,
    codeState: MutableState<String>,
    cssCodeState: MutableState<String>,
    descriptionState: MutableState<String>,
    iconState: MutableState<String>,
    categoryState: MutableState<ModuleCategory>,
    tagsState: MutableState<String>,
    versionNameState: MutableState<String>,
    authorNameState: MutableState<String>,
    runAtState: MutableState<ModuleRunTime>,
    matchesState: MutableState<List<UrlMatchRule>>,
    permissionsState: MutableState<Set<ModulePermission>>,
    configItemsState: MutableState<List<ModuleConfigItem>>,
    uiConfigState: MutableState<ModuleUiConfig>,
    extensionManager: ExtensionManager,
    onNavigateBack: () -> Unit
) {
    // The template picker is only offered when creating a new module
    if (moduleId == null) {
        // Only raises the flag; whoever observes showTemplateDialog decides when the dialog is
        // shown.
        IconButton(onClick = { showTemplateDialog.value = true }) {
            Text("📚")
        }
    }
    // The MutableState holders themselves are passed, not their values, so saveModule can read the
    // latest edits when the button is tapped. onNavigateBack is forwarded rather than called here,
    // so whether and when the screen is left is up to saveModule.
    TextButton(
        onClick = {
            saveModule(
                context,
                existingModule,
                scope,
                nameState,
                codeState,
                cssCodeState,
                descriptionState,
                iconState,
                categoryState,
                tagsState,
                versionNameState,
                authorNameState,
                runAtState,
                matchesState,
                permissionsState,
                configItemsState,
                uiConfigState,
                extensionManager,
                onNavigateBack
            )
        }
    ) {
        // The label comes from the Strings lookup, while the template button shows a literal
        // emoji.
        Text(Strings.btnSave)
    }
}
