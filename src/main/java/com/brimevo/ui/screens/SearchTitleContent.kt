/*
 * Fills the top bar title slot from three captured inputs. While the search flag is set, it shows
 * a single-line field whose text is whatever searchQueryState holds. Each edit goes to the view
 * model's search, so typed text appears only once that state reflects it. Otherwise it shows the
 * fixed app name.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.ui.viewmodel.MainViewModel

/**
 * 顶栏标题内容：搜索模式下为 OutlinedTextField，否则为应用名。
 *
 * 捕获 isSearchActiveState / searchQuery / viewModel，是 @Composable 匿名内容。
 */
internal class SearchTitleContent(
    private val isSearchActiveState: MutableState<Boolean>,
    private val searchQueryState: State<String>,
    private val viewModel: MainViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The branch is chosen anew on each composition from the current flag value, with no
        // transition between the field and the plain title.
        if (isSearchActive(isSearchActiveState)) {
            // The query is read only inside the search branch, so the plain title never reads the
            // query state.
            val searchQuery = searchQuery(searchQueryState)
            // Width is capped at 200dp and height fixed at 48dp so the field fits in the top bar.
            // A new HomeSearchQueryChange is created on each recomposition.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = HomeSearchQueryChange(viewModel),
                modifier = Modifier
                    .widthIn(max = 200.dp)
                    .height(48.dp),
                textStyle = MaterialTheme.typography.bodyMedium,
                placeholder = { Text(Strings.search) },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedBorderColor = MaterialTheme.colorScheme.outline
                )
            )
        } else {
            // The app name is a literal and does not come from Strings, unlike the search
            // placeholder.
            Text(
                text = "BrimeVo",
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
