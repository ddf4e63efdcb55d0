package com.brimevo.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

// Texts and icons of the theme settings tabs (TabsContent)
object `ComposableSingletons$ThemeSettingsScreenKt` {
    internal val `lambda-3`: @Composable () -> Unit = { Text(Strings.themeTabThemes) }
    internal val `lambda-4`: @Composable () -> Unit = { Icon(Icons.Default.Palette, null) }
    internal val `lambda-5`: @Composable () -> Unit = { Text(Strings.themeTabDisplay) }
    internal val `lambda-6`: @Composable () -> Unit = { Icon(Icons.Default.DarkMode, null) }
    internal val `lambda-7`: @Composable () -> Unit = { Text(Strings.themeTabEffects) }
    internal val `lambda-8`: @Composable () -> Unit = { Icon(Icons.Default.AutoAwesome, null) }
}
