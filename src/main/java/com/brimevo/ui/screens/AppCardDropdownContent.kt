/*
 * Supplies the entries of an app card's dropdown menu as a composable function object that the
 * menu invokes with its column scope. The edit group depends on the app type, and a divider
 * separates it from six actions common to every app, ending with delete. Each entry's click goes
 * through an object built from its own callback and the one shared expanded state.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Shortcut
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material.icons.outlined.Upload
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AppType
import com.brimevo.data.model.WebApp

/** AppCard 下拉菜单的内容 */
internal class AppCardDropdownContent(
    private val app: WebApp,
    private val onEdit: () -> Unit,
    private val onEditCore: () -> Unit,
    private val onCreateShortcut: () -> Unit,
    private val onBuildApk: () -> Unit,
    private val onShareApk: () -> Unit,
    private val onExport: () -> Unit,
    private val onMoveToCategory: () -> Unit,
    private val onDelete: () -> Unit,
    private val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(dropdownMenu: ColumnScope) {
        // Only AppType.WEB gets a single edit entry; any other AppType value gets two entries, and
        // the second one reuses onEdit, the callback the web entry uses.
        if (app.appType == AppType.WEB) {
            MenuItem(Strings.appMenuEdit, Icons.Outlined.Edit, AppCardMenuEdit(onEdit, expanded))
        } else {
            MenuItem(Strings.appMenuEditCore, Icons.Outlined.Tune, AppCardMenuEditCore(onEditCore, expanded))
            MenuItem(Strings.appMenuEditOther, Icons.Outlined.Settings, AppCardMenuEditOther(onEdit, expanded))
        }
        // The divider is drawn after either branch, so the six actions below keep the same order
        // for every app type.
        HorizontalDivider()
        MenuItem(Strings.appMenuCreateShortcut, Icons.Outlined.Shortcut, AppCardMenuCreateShortcut(onCreateShortcut, expanded))
        MenuItem(Strings.appMenuBuildApk, Icons.Outlined.Build, AppCardMenuBuildApk(onBuildApk, expanded))
        MenuItem(Strings.appMenuShareApk, Icons.Outlined.Share, AppCardMenuShareApk(onShareApk, expanded))
        MenuItem(Strings.appMenuExport, Icons.Outlined.Upload, AppCardMenuExport(onExport, expanded))
        MenuItem(Strings.appMenuMoveToCategory, Icons.Outlined.Category, AppCardMenuMoveToCategory(onMoveToCategory, expanded))
        MenuItem(Strings.delete, Icons.Outlined.Delete, AppCardMenuDelete(onDelete, expanded))
    }

    /**
     * Every entry shares this layout: label text, a leading icon with no content description, and
     * the click handler passed through unchanged.
     */
    @Composable
    private fun MenuItem(label: String, icon: ImageVector, onClick: () -> Unit) {
        DropdownMenuItem(text = { Text(label) }, leadingIcon = { Icon(icon, null) }, onClick = onClick)
    }
}
