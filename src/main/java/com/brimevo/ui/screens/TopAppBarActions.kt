/*
 * Supplies top-bar action content for three screens: the extension-module screen, the home screen
 * and the Linux environment screen. Each class holds caller-owned MutableState flags and
 * callbacks, and its clicks only write those flags or invoke callbacks, so dialogs, the search bar
 * and the overflow menu are opened and closed by whoever owns the state. The home actions chain a
 * language selector, a search toggle and an overflow menu, and pass the menu flag down so menu
 * items can act on it.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material.icons.outlined.LibraryAdd
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brimevo.R
import com.brimevo.core.i18n.Strings
import com.brimevo.core.linux.EnvironmentInfo
import com.brimevo.ui.components.LanguageSelectorButton
import com.brimevo.ui.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Two icon buttons: import only raises the caller's dialog flag, while create calls the editor
 * callback with a null argument.
 */
internal class ExtensionModuleTopBarActions(
    private val onNavigateToEditor: (String?) -> Unit,
    private val showImportDialog: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        IconButton(onClick = { showImportDialog.value = true }) {
            Icon(Icons.Outlined.FileUpload, stringResource(R.string.module_import))
        }
        IconButton(onClick = { onNavigateToEditor(null) }) {
            Icon(Icons.Outlined.LibraryAdd, stringResource(R.string.dashboard_create))
        }
    }
}

/**
 * 顶部应用栏动作
 * 逻辑：语言选择、搜索切换、更多菜单（含所有设置/菜单项）
 */
class HomeTopAppBarActions(
    /** 协程作用域 */
    private val coroutineScope: CoroutineScope,
    /** Snackbar宿主状态 */
    private val snackbarHostState: SnackbarHostState,
    /** ViewModel */
    private val viewModel: MainViewModel,
    /** 搜索是否启用 */
    private val isSearchActive: MutableState<Boolean>,
    /** 展开更多菜单 */
    private val showMoreMenu: MutableState<Boolean>,
    /** 打开HTML编程 */
    private val onOpenHtmlCoding: () -> Unit,
    /** 打开主题设置 */
    private val onOpenThemeSettings: () -> Unit,
    /** 打开浏览器内核 */
    private val onOpenBrowserKernel: () -> Unit,
    /** 打开Hosts去广告 */
    private val onOpenHostsAdBlock: () -> Unit,
    /** 打开AI设置 */
    private val onOpenAiSettings: () -> Unit,
    /** 打开应用修改器 */
    private val onOpenAppModifier: () -> Unit,
    /** 打开扩展模块 */
    private val onOpenExtensionModules: () -> Unit,
    /** 打开Linux环境 */
    private val onOpenLinuxEnvironment: () -> Unit,
    /** 打开关于 */
    private val onOpenAbout: () -> Unit,
) {

    /**
     * 绘制顶部应用栏动作
     */
    @Composable
    fun invoke(rowScope: RowScope) {
        // 语言切换后提示
        LanguageSelectorButton(ShowLanguageChangedSnackbar(coroutineScope, snackbarHostState))

        // 搜索切换，关闭搜索时清空关键字
        IconButton(
            onClick = {
                isSearchActive.value = !isSearchActive.value
                if (!isSearchActive.value) {
                    // The check runs after the flip, so it fires only on a true to false change;
                    // turning search on never calls search.
                    viewModel.search("")
                }
            },
            modifier = Modifier.size(40.dp)
        ) {
            // The icon is handed the same state object that this button flips.
            SearchIconContent(isSearchActive).invoke()
        }

        // The Box gives the dropdown the overflow button as its anchor for positioning.
        Box {
            IconButton(
                onClick = { showMoreMenu.value = true },
                modifier = Modifier.size(40.dp)
            ) {
                Icon(Icons.Default.MoreVert, contentDescription = null)
            }
            // Expansion lives in the caller-owned showMoreMenu; dismissal sets it false here, and
            // every item also sets it false in HomeScreenMoreMenuContent.
            DropdownMenu(
                expanded = showMoreMenu.value,
                onDismissRequest = { showMoreMenu.value = false }
            ) {
                // Arguments are positional, so their order must match the parameter order of
                // HomeScreenMoreMenuContent; swapping two callbacks would still compile because
                // all of them share the type () -> Unit.
                HomeScreenMoreMenuContent(
                    onOpenHtmlCoding, onOpenThemeSettings, onOpenBrowserKernel, onOpenHostsAdBlock, onOpenAiSettings,
                    onOpenAppModifier, onOpenExtensionModules, onOpenLinuxEnvironment, onOpenAbout, showMoreMenu
                )
            }
        }
    }

}

/**
 * “Linux 环境”页顶部操作图标
 *
 * 环境信息加载后显示重置按钮，点击后打开重置确认对话框。
 */
internal class LinuxEnvironmentTopBarActions(
    private val envInfo: MutableState<EnvironmentInfo?>,
    private val showResetDialog: MutableState<Boolean>
) {
    /**
     * As a RowScope extension operator this can only be invoked with a RowScope receiver, such as
     * inside a top-bar actions block, unlike the other classes here, which take the scope as an
     * ordinary parameter.
     */
    @Composable
    operator fun RowScope.invoke() {
        // While envInfo holds null nothing is emitted, so the row stays empty until a value is
        // set.
        if (envInfo.value != null) {
            IconButton(
                onClick = { showResetDialog.value = true },
                content = { Icon(Icons.Filled.Refresh, contentDescription = Strings.resetEnvironment) }
            )
        }
    }
}
