package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.brimevo.core.adblock.AdBlocker
import com.brimevo.core.adblock.HostsSource
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 导入 Hosts 操作
 * Import hosts action
 * 
 * 无参数的 lambda，用于从 URL 导入 hosts 规则
 * Lambda with no parameters for importing hosts rules from URL
 * 
 * @param scope 协程作用域
 * @param adBlocker AdBlocker 实例
 * @param source hosts 源
 * @param isImporting 导入中状态
 * @param context Android Context
 * @param snackbarHostState Snackbar 状态
 * @param hostsRulesCount Hosts 规则数量状态
 * @param enabledSources 已启用源集合状态
 */
internal class ImportHostsAction(
    private val scope: CoroutineScope,
    private val adBlocker: AdBlocker,
    private val source: HostsSource,
    private val isImporting: MutableState<Boolean>,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val hostsRulesCount: MutableState<Int>,
    private val enabledSources: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Set before the suspending download so the import buttons disable at once.
            isImporting.value = true
            val result = adBlocker.importHostsFromUrl(source.url)
            // The snackbar count is this import's count. The rule count state is re-read as the
            // total from adBlocker instead. isImporting is reset only after showSnackbar returns,
            // which suspends until the snackbar is dismissed or times out, so the buttons stay
            // disabled until then.
            result.fold(
                onSuccess = { count ->
                    hostsRulesCount.value = adBlocker.getHostsFileRuleCount()
                    enabledSources.value = adBlocker.getEnabledHostsSources()
                    adBlocker.saveHostsRules(context)
                    snackbarHostState.showSnackbar(
                        String.format(Strings.importHostsSuccess, count)
                    )
                    isImporting.value = false
                },
                onFailure = { error ->
                    snackbarHostState.showSnackbar("${Strings.importHostsFailed}: ${error.message}")
                    isImporting.value = false
                }
            )
        }
    }
}
