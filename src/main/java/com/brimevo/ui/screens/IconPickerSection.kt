/*
 * Lays out the app-info card as a padded column holding a title, a name field and an icon picker.
 * Every input is state or a launcher passed in by the caller, so edits flow back through small
 * listener objects into the caller's state. The name field writes appName through
 * AppNameInputListener. A gallery pick goes through the launcher. A library pick goes through
 * IconPathPicked, which sets a path and clears the gallery Uri.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.ui.components.AppNameTextFieldSimple
import com.brimevo.ui.components.IconPickerWithLibrary

/**
 * App 信息卡片的内容组件
 * 包含 App 名称和图标选择
 */
internal class IconPickerSection(
    private val appName: MutableState<String>,
    private val appIcon: MutableState<Uri?>,
    private val appIconPath: MutableState<String?>,
    private val iconPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) {

    /**
     * Reads appName, appIcon and appIconPath during composition, so a change to any of them
     * recomposes this content.
     */
    @Composable
    fun Content() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // App 信息设置部分
        Text(
            text = Strings.labelAppInfo,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.height(12.dp))

        // App 名称
        AppNameTextFieldSimple(
            value = appName.value,
            onValueChange = remember { AppNameInputListener(appName) },
            label = Strings.createMediaApp
        )

        // The library handler is remembered across recompositions. The gallery handler is created
        // again on each recomposition, and its result comes back only through the launcher's
        // callback.
        Spacer(modifier = Modifier.height(12.dp))

        // 图标选择
        IconPickerWithLibrary(
            iconUri = appIcon.value,
            iconPath = appIconPath.value,
            onPickFromGallery = IconPickerClick(iconPickerLauncher),
            onPickFromLibrary = remember { IconPathPicked(appIconPath, appIcon) }
        )
    }
    }
}
