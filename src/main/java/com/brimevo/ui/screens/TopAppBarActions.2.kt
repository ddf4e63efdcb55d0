package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brimevo.ui.components.LanguageSelectorButton
import com.brimevo.ui.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 顶部应用栏动作
 * 逻辑：语言选择、搜索切换、更多菜单（含所有设置/菜单项）
 */
class TopAppBarActions(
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
        LanguageSelectorButton({
            // showSnackbar is a suspend function that waits until the snackbar is dismissed, so it
            // runs in its own coroutine instead of inside the language callback.
            coroutineScope.launch {
                snackbarHostState.showSnackbar("语言已切换")
            }
        })

        // 搜索切换，关闭搜索时清空关键字
        IconButton(
            onClick = {
                isSearchActive.value = !isSearchActive.value
                if (!isSearchActive.value) {
                    // The keyword is reset only when search is toggled off; turning search on
                    // leaves the current keyword untouched.
                    viewModel.search("")
                }
            },
            modifier = Modifier.size(40.dp)
        ) {
            // The icon reads the state after the toggle, so the same button shows Close while
            // searching and Search otherwise.
            Icon(
                imageVector = if (isSearchActive.value) Icons.Default.Close else Icons.Default.Search,
                contentDescription = null
            )
        }

        // The Box makes the overflow button the menu's anchor, so the DropdownMenu opens next to
        // it.
        Box {
            IconButton(
                onClick = { showMoreMenu.value = true },
                modifier = Modifier.size(40.dp)
            ) {
                Icon(Icons.Default.MoreVert, contentDescription = null)
            }
            // Expansion lives in the caller-owned showMoreMenu; dismissal sets it false here, and
            // every item also sets it false in MoreMenuItem.
            DropdownMenu(
                expanded = showMoreMenu.value,
                onDismissRequest = { showMoreMenu.value = false }
            ) {
                // Items show in exactly this order.
                MoreMenuItem("HTML编程", onOpenHtmlCoding)
                MoreMenuItem("主题设置", onOpenThemeSettings)
                MoreMenuItem("浏览器内核", onOpenBrowserKernel)
                MoreMenuItem("Hosts去广告", onOpenHostsAdBlock)
                MoreMenuItem("AI设置", onOpenAiSettings)
                MoreMenuItem("应用修改器", onOpenAppModifier)
                MoreMenuItem("扩展模块", onOpenExtensionModules)
                MoreMenuItem("Linux环境", onOpenLinuxEnvironment)
                MoreMenuItem("关于", onOpenAbout)
            }
        }
    }

    /**
     * 菜单项：关闭菜单后执行回调
     */
    @Composable
    private fun MoreMenuItem(label: String, onClick: () -> Unit) {
        // The menu is closed before the callback runs, so it is already hidden even if the
        // callback navigates away or throws.
        DropdownMenuItem(
            text = { Text(label) },
            onClick = {
                showMoreMenu.value = false
                onClick()
            }
        )
    }
}
