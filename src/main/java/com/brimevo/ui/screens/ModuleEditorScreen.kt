/*
 * Lets the user build or edit an extension module and save it. Each field is copied once from the
 * stored module, or from a blank ExtensionModule, into its own MutableState. The tabs and dialogs
 * read and write only these holders. The store is touched only when saveModule runs: the top-bar
 * actions get every holder in the same order as saveModule's parameters, after moduleId and the
 * template flag. Each dialog is drawn after the Scaffold while its show flag is true, and closing
 * it means setting that flag back to false.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.extension.ModuleConfigItem
import com.brimevo.core.extension.ModulePermission
import com.brimevo.core.extension.ModuleRunTime
import com.brimevo.core.extension.ModuleUiConfig
import com.brimevo.core.extension.ModuleUiType
import com.brimevo.core.extension.UrlMatchRule
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a module ([moduleId] null, with a template picker) or edits a stored one, in three tabs: the basics
 * (icon, name, tags, version, description, author, category), the JS and CSS code, and the advanced settings (run
 * time, URL rules, permissions, UI type, config items). Save stores it and goes back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModuleEditorScreen(moduleId: String?, onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered with no key, so the manager is looked up once for the screen's whole time in
    // composition.
    val extensionManager = remember { ExtensionManager.getInstance(context) }
    // Keyed by moduleId, so the lookup runs again only when the id changes; a null id gives null,
    // which later means "create" rather than "update".
    val existingModule = remember(moduleId) { moduleId?.let(extensionManager::getModule) }
    // The blank module only supplies starting values for a new module; saveModule builds its own
    // base again from existingModule.
    val module = existingModule ?: remember { ExtensionModule() }
    // Each holder is seeded once from the module; edits stay in these holders until saveModule
    // copies them into a new module value.
    val name = remember { mutableStateOf(module.name) }
    val code = remember { mutableStateOf(module.code) }
    val cssCode = remember { mutableStateOf(module.cssCode) }
    val description = remember { mutableStateOf(module.description) }
    val icon = remember { mutableStateOf(module.icon) }
    val category = remember { mutableStateOf(module.category) }
    // Tags are edited as one text; ["a", "b"] becomes "a, b" here, and saveModule splits it back
    // into ["a", "b"].
    val tags = remember { mutableStateOf(module.tags.joinToString(", ")) }
    val versionName = remember { mutableStateOf(module.versionName) }
    val authorName = remember { mutableStateOf(module.author) }
    val runAt = remember { mutableStateOf(module.runAt) }
    val matches = remember { mutableStateOf(module.urlMatches) }
    // Kept as a Set so the checkbox toggles can add and remove with + and - without making
    // duplicates; saveModule turns it back into a list.
    val permissions = remember { mutableStateOf(module.permissions.toSet()) }
    val configItems = remember { mutableStateOf(module.configItems) }
    val uiConfig = remember { mutableStateOf(module.uiConfig) }
    // 0 is the basics tab, 1 the code tab, and any other value the advanced tab, matching the when
    // branches below.
    val currentTab = remember { mutableIntStateOf(0) }
    // One flag per dialog; the matching if-block after the Scaffold draws the dialog only while
    // its flag is true.
    val showTemplateDialog = remember { mutableStateOf(false) }
    val showCategoryDialog = remember { mutableStateOf(false) }
    val showIconPicker = remember { mutableStateOf(false) }
    val showRunAtDialog = remember { mutableStateOf(false) }
    val showUrlMatchDialog = remember { mutableStateOf(false) }
    val showPermissionsDialog = remember { mutableStateOf(false) }
    val showUiTypeDialog = remember { mutableStateOf(false) }
    val showConfigItemDialog = remember { mutableStateOf(false) }
    // The order here must match the tab indices used by the when below.
    val tabs = listOf(Strings.moduleTabBasic, Strings.moduleTabCode, Strings.moduleTabAdvanced)
    // One outlined and one filled icon per tab, in the same order as tabs.
    val tabIcons = listOf(
        Icons.Outlined.Info to Icons.Filled.Info,
        Icons.Outlined.Code to Icons.Filled.Code,
        Icons.Outlined.Tune to Icons.Filled.Tune,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (moduleId == null) Strings.createModule else Strings.editModule) },
                navigationIcon = { NavigationIconContent(onNavigateBack).invoke() },
                actions = {
                    ModuleEditorTopBarActions(
                        moduleId, showTemplateDialog, context, existingModule, scope, name, code, cssCode, description, icon,
                        category, tags, versionName, authorName, runAt, matches, permissions, configItems, uiConfig,
                        extensionManager, onNavigateBack,
                    )
                },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Gets currentTab itself, so the tab row and the when below share one index.
            ModuleTabsContent(tabs, currentTab, tabIcons).invoke()
            // All three tabs share this one scrolling column; only its contents change with the
            // tab.
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                when (currentTab.intValue) {
                    0 -> {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // The button's label is the chosen icon text itself.
                            OutlinedButton(onClick = ShowIconPickerAction(showIconPicker)) { Text(icon.value) }
                            // weight(1f) lets the name field take whatever width the icon button
                            // leaves in the row.
                            OutlinedTextField(name.value, NameChangeHandler(name), Modifier.weight(1f), label = { Text(Strings.moduleName) }, singleLine = true)
                        }
                        // The tags stay free text here; they are split into a list only on save.
                        EditorField(tags, TagsChangeHandler(tags), Strings.moduleTags)
                        EditorField(versionName, VersionNameChangeHandler(versionName), Strings.moduleVersion)
                        EditorField(description, DescriptionChangeHandler(description), Strings.moduleDescription)
                        EditorField(authorName, AuthorNameChangeHandler(authorName), Strings.moduleAuthor)
                        // The value shows the category's icon before its display name.
                        SettingButton(Strings.moduleCategory, "${category.value.icon} ${category.value.displayName}", ShowCategoryDialogAction(showCategoryDialog))
                    }
                    1 -> {
                        CodeField(code, CodeChangeHandler(code), Strings.moduleJsCode)
                        CodeField(cssCode, CssCodeChangeHandler(cssCode), Strings.moduleCssCode)
                    }
                    else -> {
                        SettingButton(Strings.runAt, runAt.value.displayName, ShowRunAtDialogAction(showRunAtDialog))
                        // Shows how many rules there are, or the all-pages label when the list is
                        // empty; with 3 rules the value reads "3".
                        SettingButton(Strings.urlMatchRules, matches.value.size.takeIf { it > 0 }?.toString() ?: Strings.urlMatchAllPages, ShowUrlMatchDialogAction(showUrlMatchDialog))
                        // Each rule gets one row; an exclude regex rule with pattern ".*ads.*"
                        // reads "− .*ads.* (regex)", and an include plain rule "a.com" reads "+
                        // a.com".
                        matches.value.forEachIndexed { index, rule ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    (if (rule.isExclude) "− " else "+ ") + rule.pattern + if (rule.isRegex) " (regex)" else "",
                                    modifier = Modifier.weight(1f),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // Gets the current list and this row's index, and any list it
                                // hands back replaces the whole rules state.
                                UrlMatchDeleteButton(matches.value, index) { matches.value = it }
                            }
                        }
                        // An empty permission set shows an empty value text.
                        SettingButton(
                            Strings.modulePermissions,
                            permissions.value.joinToString(", ", transform = PermissionDisplayName),
                            ShowPermissionsDialogAction(showPermissionsDialog),
                        )
                        SettingButton(Strings.moduleUiType, uiConfig.value.type.displayName, ShowUiTypeDialogAction(showUiTypeDialog))
                        // Config items are summed up by their keys only, such as "selectors".
                        SettingButton(
                            Strings.moduleConfigItems,
                            configItems.value.joinToString(", ") { it.key },
                            ShowConfigItemDialogAction(showConfigItemDialog),
                        )
                    }
                }
            }
        }
    }

    // This flag is handed to the top-bar actions; nothing else in this screen sets it to true.
    if (showTemplateDialog.value) {
        // moduleTemplates() builds the same list on every call, so the picked index points to the
        // same template in the second call below.
        ChoiceDialog(Strings.moduleTemplates, moduleTemplates().map { it.name }, showTemplateDialog) { index ->
            val template = moduleTemplates()[index]
            // A typed name is kept; the template's name is used only when the field is blank or
            // whitespace.
            if (name.value.isBlank()) name.value = template.name
            // The fields below are overwritten without checks, so a template with no JS, such as
            // the dark mode one, clears the code field to "".
            icon.value = template.icon
            category.value = template.category
            code.value = template.code
            cssCode.value = template.cssCode
            // Config items are replaced, not merged; items added before picking a template are
            // lost.
            configItems.value = template.configItems
        }
    }
    // No confirm button: a category is applied by tapping it, and tapping outside closes the
    // dialog with no change.
    if (showCategoryDialog.value) {
        AlertDialog(
            onDismissRequest = { showCategoryDialog.value = false },
            title = { Text(Strings.moduleCategory) },
            text = {
                Column {
                    // Every ModuleCategory entry is offered, in declaration order.
                    ModuleCategory.entries.forEach { option ->
                        TextButton(onClick = EditorCategorySelectAction(option, category, showCategoryDialog)) {
                            Text("${option.icon} ${option.displayName}")
                        }
                    }
                }
            },
            confirmButton = {},
        )
    }
    if (showIconPicker.value) {
        // The picked index goes straight into MODULE_ICONS, the same list the dialog shows.
        ChoiceDialog(Strings.moduleIcon, MODULE_ICONS, showIconPicker) { icon.value = MODULE_ICONS[it] }
    }
    if (showRunAtDialog.value) {
        // The names and the lookup both come from ModuleRunTime.entries, so index i always maps
        // back to the entry shown at i.
        ChoiceDialog(Strings.runAt, ModuleRunTime.entries.map { it.displayName }, showRunAtDialog) { runAt.value = ModuleRunTime.entries[it] }
    }
    if (showUiTypeDialog.value) {
        ChoiceDialog(Strings.moduleUiType, ModuleUiType.entries.map { it.displayName }, showUiTypeDialog) {
            // copy keeps the rest of the UI config and changes only its type.
            uiConfig.value = uiConfig.value.copy(type = ModuleUiType.entries[it])
        }
    }
    // Each toggle changes the permission state at once; confirm and dismiss only close the dialog,
    // so neither one undoes a change.
    if (showPermissionsDialog.value) {
        AlertDialog(
            onDismissRequest = { showPermissionsDialog.value = false },
            title = { Text(Strings.modulePermissions) },
            text = {
                Column {
                    ModulePermission.entries.forEach { permission ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(
                                checked = permission in permissions.value,
                                onCheckedChange = { on -> permissions.value = if (on) permissions.value + permission else permissions.value - permission },
                            )
                            Text(permission.displayName)
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showPermissionsDialog.value = false }) { Text(Strings.confirm) } },
        )
    }
    // Both dialogs write straight into the editor's holders that they are given.
    if (showUrlMatchDialog.value) UrlMatchDialog(matches, showUrlMatchDialog)
    if (showConfigItemDialog.value) ConfigItemDialog(configItems, showConfigItemDialog)
}

/**
 * Stores what the editor holds: the edited module keeps its id, a new one is added. A module needs a name; tags are
 * the comma-separated words of the tags field.
 */
internal fun saveModule(
    context: Context,
    existingModule: ExtensionModule?,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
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
    onNavigateBack: () -> Unit,
) {
    // A name that is empty or only whitespace stops the save: a toast is shown, nothing is stored,
    // and the screen stays open.
    if (nameState.value.isBlank()) {
        Toast.makeText(context, Strings.moduleNameRequired, Toast.LENGTH_SHORT).show()
        return
    }
    // copy on the stored module keeps every field not listed here, such as its id; a new module
    // starts from ExtensionModule's defaults.
    val module = (existingModule ?: ExtensionModule()).copy(
        name = nameState.value.trim(),
        code = codeState.value,
        cssCode = cssCodeState.value,
        description = descriptionState.value.trim(),
        icon = iconState.value,
        category = categoryState.value,
        tags = tagsState.value.split(',', '，').map { it.trim() }.filter { it.isNotEmpty() }.distinct(),
        versionName = versionNameState.value.trim(),
        author = authorNameState.value.trim(),
        runAt = runAtState.value,
        urlMatches = matchesState.value,
        permissions = permissionsState.value.toList(),
        configItems = configItemsState.value,
        uiConfig = uiConfigState.value,
    )
    // Whether to add or update depends only on whether an existing module was loaded, not on
    // moduleId.
    if (existingModule == null) extensionManager.addModule(module) else extensionManager.updateModule(module)
    Toast.makeText(context, Strings.moduleSaved, Toast.LENGTH_SHORT).show()
    // Called last, after the store call and the toast, so the screen closes only once the module
    // has been handed to the manager.
    onNavigateBack()
}

/**
 * The field shows the state's value, but only the handler decides what a keystroke writes back.
 */
@Composable
private fun EditorField(state: MutableState<String>, onChange: (String) -> Unit, label: String) {
    OutlinedTextField(state.value, onChange, Modifier.fillMaxWidth(), label = { Text(label) })
}

/**
 * Small monospace text with a minimum height of 200dp for script and style source.
 */
@Composable
private fun CodeField(state: MutableState<String>, onChange: (String) -> Unit, label: String) {
    OutlinedTextField(
        state.value, onChange, Modifier.fillMaxWidth().heightIn(min = 200.dp),
        label = { Text(label) },
        textStyle = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
    )
}

/** A setting's name and value; tapping opens its dialog. */
@Composable
private fun SettingButton(title: String, value: String, onClick: () -> Unit) {
    // The title's weight(1f) pushes the value to the right edge; a long value is cut to one line
    // with an ellipsis.
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(title, modifier = Modifier.weight(1f))
        Text(value, maxLines = 1, overflow = TextOverflow.Ellipsis, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** A list of options; picking one calls [onPick] with its index and closes the dialog. */
@Composable
private fun ChoiceDialog(title: String, options: List<String>, show: MutableState<Boolean>, onPick: (Int) -> Unit) {
    // Picking an option runs onPick before the flag is cleared; cancel and tapping outside only
    // clear the flag.
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = { Text(title) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                options.forEachIndexed { index, option ->
                    TextButton(onClick = { onPick(index); show.value = false }) { Text(option) }
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = { show.value = false }) { Text(Strings.cancel) } },
    )
}

/** Adds one URL rule: its pattern, whether it is a regular expression, and whether it excludes. */
@Composable
private fun UrlMatchDialog(matches: MutableState<List<UrlMatchRule>>, show: MutableState<Boolean>) {
    // These fields live only while the dialog is shown, so each time it opens it starts with an
    // empty pattern and both switches off.
    val pattern = remember { mutableStateOf("") }
    val isRegex = remember { mutableStateOf(false) }
    val isExclude = remember { mutableStateOf(false) }
    // Add is enabled only for a non-blank pattern; it appends a rule with the trimmed pattern to
    // the end of the list without checking for duplicates, then closes the dialog.
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = { Text(Strings.urlMatchRules) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(pattern.value, NewPatternChange(pattern), label = { Text(Strings.urlPattern) }, singleLine = true)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(Strings.urlRegex, Modifier.weight(1f))
                    Switch(isRegex.value, IsRegexChange(isRegex))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(Strings.urlExclude, Modifier.weight(1f))
                    Switch(isExclude.value, IsExcludeChange(isExclude))
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    matches.value = matches.value + UrlMatchRule(pattern.value.trim(), isRegex.value, isExclude.value)
                    show.value = false
                },
                enabled = pattern.value.isNotBlank(),
            ) { Text(Strings.add) }
        },
        dismissButton = { TextButton(onClick = { show.value = false }) { Text(Strings.cancel) } },
    )
}

/** The config items: each with its key, name and default value; a new one is added from the three fields. */
@Composable
private fun ConfigItemDialog(configItems: MutableState<List<ModuleConfigItem>>, show: MutableState<Boolean>) {
    // Local to the dialog, so reopening it starts with empty fields.
    val key = remember { mutableStateOf("") }
    val label = remember { mutableStateOf("") }
    val defaultValue = remember { mutableStateOf("") }
    // Each add replaces any item with the same trimmed key and puts the new one at the end: with
    // items a and b, adding key " a " gives b and then the new a. The default value is not
    // trimmed. The fields are cleared so more items can be entered, and the dialog stays open. The
    // dismiss button only closes it, because every add and delete has already been written.
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = { Text(Strings.moduleConfigItems) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                configItems.value.forEach { item ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("${item.key} = ${item.defaultValue}", Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // List minus an element drops only the first element equal to item.
                        TextButton(onClick = { configItems.value = configItems.value - item }) { Text(Strings.delete) }
                    }
                }
                OutlinedTextField(key.value, { key.value = it }, label = { Text(Strings.configKey) }, singleLine = true)
                OutlinedTextField(label.value, { label.value = it }, label = { Text(Strings.moduleName) }, singleLine = true)
                OutlinedTextField(defaultValue.value, { defaultValue.value = it }, label = { Text(Strings.configDefaultValue) }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    configItems.value = configItems.value.filterNot { it.key == key.value.trim() } +
                        ModuleConfigItem(key.value.trim(), label.value.trim(), defaultValue.value)
                    key.value = ""
                    label.value = ""
                    defaultValue.value = ""
                },
                enabled = key.value.isNotBlank(),
            ) { Text(Strings.add) }
        },
        dismissButton = { TextButton(onClick = { show.value = false }) { Text(Strings.confirm) } },
    )
}

/** A starting point for a new module. */
private class ModuleTemplate(
    val name: String,
    val icon: String,
    val category: ModuleCategory,
    val code: String = "",
    val cssCode: String = "",
    val configItems: List<ModuleConfigItem> = emptyList(),
)

/**
 * A new list is built on each call. The template's order is the order shown in the template
 * dialog.
 */
private fun moduleTemplates() = listOf(
    ModuleTemplate(
        Strings.templateHideElements, "🛡️", ModuleCategory.CONTENT_FILTER,
        code = "var hide = function () {\n  document.querySelectorAll(__MODULE_CONFIG__.selectors).forEach(function (e) { e.style.display = 'none'; });\n};\n" +
            "hide();\nnew MutationObserver(hide).observe(document.documentElement, { childList: true, subtree: true });",
        configItems = listOf(ModuleConfigItem("selectors", Strings.templateHideElements, ".ad, .ads, [id^='ad-']")),
    ),
    ModuleTemplate(
        Strings.templateDarkMode, "🌙", ModuleCategory.STYLE_MODIFIER,
        cssCode = "html { filter: invert(1) hue-rotate(180deg); background: #fff; }\nimg, video, picture { filter: invert(1) hue-rotate(180deg); }",
    ),
    ModuleTemplate(
        Strings.templateBackToTop, "⬆️", ModuleCategory.FUNCTION_ENHANCE,
        code = "var b = document.createElement('button');\nb.className = 'module-back-to-top';\nb.textContent = '↑';\n" +
            "b.onclick = function () { window.scrollTo({ top: 0, behavior: 'smooth' }); };\ndocument.body.appendChild(b);",
        cssCode = ".module-back-to-top { position: fixed; right: 16px; bottom: 16px; z-index: 2147483647; width: 44px; height: 44px; border-radius: 22px; border: none; background: #6750A4; color: #fff; font-size: 20px; }",
    ),
)

/**
 * The icon picker's options; a picked index is looked up in this same list.
 */
private val MODULE_ICONS = listOf("🧩", "⚡", "🛡️", "🎨", "🌙", "⬆️", "🔍", "📝", "🎬", "🔧", "📌", "🚀")
