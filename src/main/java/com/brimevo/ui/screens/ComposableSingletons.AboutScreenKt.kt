package com.brimevo.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * The changelog sections' bodies, newest first. Only the latest (v1.9.5) has its items in the app's files;
 * the older sections show their version alone.
 */
object `ComposableSingletons$AboutScreenKt` {
    val `lambda-5`: @Composable ColumnScope.() -> Unit = { VersionSectionContent() }
    val `lambda-6`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-7`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-8`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-9`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-10`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-11`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-12`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-13`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-14`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-15`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-16`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-17`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-18`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-19`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-20`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-21`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-22`: @Composable ColumnScope.() -> Unit = {}
    val `lambda-23`: @Composable ColumnScope.() -> Unit = {}
}
