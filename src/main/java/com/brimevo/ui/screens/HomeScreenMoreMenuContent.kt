/*
 * Builds the nine entries of the home screen's overflow dropdown, each with a localized label from
 * Strings and a leading icon. Every click first sets the shared showMoreMenu state to false, which
 * closes the menu, and then calls that item's own callback. What each entry opens is left to the
 * caller. Items appear in the order written, with a divider before the last one.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings

/**
 * 主页更多菜单内容 - 包含所有功能入口
 * 使用 ColumnScope 以便在 Column 中使用
 */
@Composable
fun ColumnScope.HomeScreenMoreMenuContent(
    onOpenHtmlCoding: () -> Unit,
    onOpenThemeSettings: () -> Unit,
    onOpenBrowserKernel: () -> Unit,
    onOpenHostsAdBlock: () -> Unit,
    onOpenAiSettings: () -> Unit,
    onOpenAppModifier: () -> Unit,
    onOpenExtensionModules: () -> Unit,
    onOpenLinuxEnvironment: () -> Unit,
    onOpenAbout: () -> Unit,
    showMoreMenu: MutableState<Boolean>
) {
    // Closing the menu comes before the callback on every item. Without that assignment, the
    // dropdown would stay open over whatever the callback shows.
    DropdownMenuItem(
        text = { Text(Strings.htmlCoding) },
        onClick = { showMoreMenu.value = false; onOpenHtmlCoding() },
        leadingIcon = { Icon(Icons.Default.Code, null) }
    )
    // Each icon passes null as its content description, so accessibility services treat it as
    // decorative and announce only the text label.
    DropdownMenuItem(
        text = { Text(Strings.themeSettings) },
        onClick = { showMoreMenu.value = false; onOpenThemeSettings() },
        leadingIcon = { Icon(Icons.Default.Palette, null) }
    )
    DropdownMenuItem(
        text = { Text(Strings.browserKernel) },
        onClick = { showMoreMenu.value = false; onOpenBrowserKernel() },
        leadingIcon = { Icon(Icons.Default.Language, null) }
    )
    DropdownMenuItem(
        text = { Text(Strings.hostsAdBlock) },
        onClick = { showMoreMenu.value = false; onOpenHostsAdBlock() },
        leadingIcon = { Icon(Icons.Default.Shield, null) }
    )
    DropdownMenuItem(
        text = { Text(Strings.aiSettings) },
        onClick = { showMoreMenu.value = false; onOpenAiSettings() },
        leadingIcon = { Icon(Icons.Default.SmartToy, null) }
    )
    DropdownMenuItem(
        text = { Text(Strings.appModifier) },
        onClick = { showMoreMenu.value = false; onOpenAppModifier() },
        leadingIcon = { Icon(Icons.Default.Build, null) }
    )
    DropdownMenuItem(
        text = { Text(Strings.extensionModule) },
        onClick = { showMoreMenu.value = false; onOpenExtensionModules() },
        leadingIcon = { Icon(Icons.Default.Extension, null) }
    )
    DropdownMenuItem(
        text = { Text(Strings.linuxEnvironment) },
        onClick = { showMoreMenu.value = false; onOpenLinuxEnvironment() },
        leadingIcon = { Icon(Icons.Default.Terminal, null) }
    )
    // The divider sets the About entry apart from the eight feature entries above it.
    Divider()
    // About is the final entry and keeps the same close-then-callback order.
    DropdownMenuItem(
        text = { Text(Strings.aboutApp) },
        onClick = { showMoreMenu.value = false; onOpenAbout() },
        leadingIcon = { Icon(Icons.Default.Info, null) }
    )
}
