/*
 * Keeps Strings in step with the stored language and reloads the built-in extension modules each
 * time the language changes.
 */
package com.brimevo.core.i18n

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.brimevo.core.extension.ExtensionManager
import kotlinx.coroutines.Dispatchers

/**
 * 将 LanguageManager 的当前语言同步到 Strings，
 * 语言变化时重新加载内置模块
 */
@Composable
fun InitializeLanguage() {
    val context = LocalContext.current
    val languageManager = remember { LanguageManager.getInstance(context) }
    // CHINESE is assumed until DataStore emits, which matches LanguageManager's default.
    val currentLanguage by languageManager.currentLanguageFlow.collectAsState(initial = AppLanguage.CHINESE, context = Dispatchers.Main)
    
    // Keyed on the language, so the effect runs once at first and again only on a change; a failed
    // reload is ignored after Strings is already set.
    LaunchedEffect(currentLanguage) {
        Strings.setLanguage(currentLanguage)
        // 语言切换后重新加载内置模块
        try {
            ExtensionManager.getInstance(context).reloadBuiltInModules()
        } catch (e: Exception) {
            // ignore
        }
    }
}
