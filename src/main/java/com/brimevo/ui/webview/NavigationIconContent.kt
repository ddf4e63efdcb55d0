/*
 * Renders a back-arrow button that closes the hosting screen.
 */
package com.brimevo.ui.webview

import android.app.Activity
import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * 导航图标按钮
 */
@Composable
internal fun NavigationIconContent(context: Context) {
    // The safe cast makes the click do nothing when the context is not an Activity.
    IconButton(onClick = { (context as? Activity)?.finish() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Close")
    }
}
