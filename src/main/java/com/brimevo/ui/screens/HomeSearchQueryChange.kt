/*
 * Forwards every text-field edit to viewModel.search, passing the whole current query string
 * unchanged, including an empty one.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.MainViewModel

/**
 * 搜索查询变更回调。
 *
 * 捕获 viewModel，实现 `(String) -> Unit`。
 */
internal class HomeSearchQueryChange(
    private val viewModel: MainViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) { viewModel.search(query) }
}
