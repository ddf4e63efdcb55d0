/*
 * Draws the search toggle icon for the top bar from a captured search-mode flag, so it can be
 * passed wherever a composable lambda is expected. It holds no state of its own and reads the flag
 * each time it is composed.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/**
 * 搜索图标内容，根据 isSearchActive 切换 Close/Search。
 *
 * 捕获 isSearchActiveState，是 @Composable 匿名内容。
 */
internal class SearchIconContent(
    private val isSearchActiveState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When isSearchActive reports true for the captured state, the icon is Close; when it
        // reports false, the icon is Search. Strings.search is the content description in both
        // cases, and the size stays 20dp.
        Icon(
            if (isSearchActive(isSearchActiveState)) Icons.Default.Close else Icons.Default.Search,
            Strings.search,
            modifier = Modifier.size(20.dp)
        )
    }
}
