/*
 * Emits the three tabs of the gallery creation screen: media, categories and settings, at indices
 * 0, 1 and 2. Each tab is marked selected by comparing the shared selectedTabIndex state with its
 * own index, and its click handler writes that index back, so reading and writing go through one
 * MutableState. Reading the state here makes the tabs recompose when the index changes.
 */
package com.brimevo.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class CreateGalleryTabRow(
    private val selectedTabIndex: MutableState<Int>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Tab(
            selected = selectedTabIndex.value == 0,
            onClick = remember { CreateGalleryTab0Select(selectedTabIndex = selectedTabIndex) },
            text = { Text(LocalStrings.current.media) },
            icon = { Icon(Icons.Outlined.PhotoLibrary, null) }
        )
        Tab(
            selected = selectedTabIndex.value == 1,
            onClick = remember { CreateGalleryTab1Select(selectedTabIndex = selectedTabIndex) },
            text = { Text(LocalStrings.current.categories) },
            icon = { Icon(Icons.Outlined.Folder, null) }
        )
        Tab(
            selected = selectedTabIndex.value == 2,
            onClick = remember { CreateGalleryTab2Select(selectedTabIndex = selectedTabIndex) },
            text = { Text(LocalStrings.current.settings) },
            icon = { Icon(Icons.Outlined.Settings, null) }
        )
    }
}
