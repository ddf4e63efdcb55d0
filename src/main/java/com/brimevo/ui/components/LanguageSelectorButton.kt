/*
 * Shows a translate icon that opens a menu of every AppLanguage and marks the current one with a
 * check. On a new choice it stores the language, switches Strings to it and then calls
 * onLanguageChanged, in that order, inside one coroutine on the main thread.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.brimevo.core.i18n.AppLanguage
import com.brimevo.core.i18n.LanguageManager
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 语言选择按钮：菜单列出所有语言，选中另一种语言后保存它，再调用 onLanguageChanged
 */
@Composable
fun LanguageSelectorButton(onLanguageChanged: () -> Unit) {
    val context = LocalContext.current
    val languageManager = remember { LanguageManager.getInstance(context) }
    // Until the manager's flow emits, CHINESE is taken as current, both for the check mark and for
    // deciding whether a tap changes anything.
    val currentLanguage by languageManager.currentLanguageFlow.collectAsState(initial = AppLanguage.CHINESE, context = Dispatchers.Main)
    // The scope runs on the main thread and is cancelled when the button leaves composition, which
    // also stops a save still in progress.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    var expanded by remember { mutableStateOf(false) }

    Box {
        IconButton(onClick = { expanded = true }) {
            Icon(Icons.Default.Translate, contentDescription = currentLanguage.displayName)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The menu lists languages in the declaration order of AppLanguage.
            AppLanguage.entries.forEach { language ->
                DropdownMenuItem(
                    text = { Text(language.displayName) },
                    onClick = {
                        expanded = false
                        if (language != currentLanguage) {
                            // The menu is already closed before this starts. Picking the language
                            // that is already current does nothing else.
                            scope.launch {
                                languageManager.setLanguage(language)
                                // InitializeLanguage applies it on its next run; applied now, the callback's text is already in it
                                Strings.setLanguage(language)
                                // Called only after the language is stored and Strings has
                                // switched.
                                onLanguageChanged()
                            }
                        }
                    },
                    trailingIcon = { if (language == currentLanguage) Icon(Icons.Default.Check, null) }
                )
            }
        }
    }
}
