/*
 * Toggles search mode on the captured flag and sends an empty query to the view model whenever
 * search mode is turned off.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.ui.viewmodel.MainViewModel

/**
 * 搜索切换回调：切换 isSearchActive 并在取消搜索时通知 ViewModel 重置。
 *
 * 捕获 viewModel / isSearchActiveState，实现 `() -> Unit`。
 */
private class SearchToggleAction(
    private val viewModel: MainViewModel,
    private val isSearchActiveState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setSearchActive(isSearchActiveState, !isSearchActive(isSearchActiveState))
        // The flag is read again after the flip. Going from true to false calls search with an
        // empty string, while going from false to true calls nothing.
        if (!isSearchActive(isSearchActiveState)) {
            viewModel.search("")
        }
    }
}
