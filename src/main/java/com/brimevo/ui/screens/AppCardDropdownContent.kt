package com.brimevo.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DividerKt
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.brimevo.data.model.AppType
import com.brimevo.data.model.WebApp

/** AppCard 下拉菜单的内容 Lambda3（traceEventStart … traceEventEnd） */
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
) : @Composable (ColumnScope, Composer, Int) -> Unit {
    /**
     * Menu body for an app card. WEB apps get one edit item and other app types get two. The
     * shortcut, build, share, export, move and delete items follow for every type, in this order.
     */
    @Composable
    override fun invoke(
        dropdownMenu: ColumnScope,
        composer: Composer,
        i: Int
    ) {
        sourceInformation(
            composer,
            "C769@34248L9,772@34392L119,770@34278L337,780@34755L113,778@34636L338,788@35106L113,786@34995L322,796@35450L111,794@35338L328,804@35804L119,802@35687L335,810@36043L9,813@36185L111,811@36073L540:HomeScreen.kt#biqh50"
        )
        // Skips the whole body when the composer reports it can skip and the change flags allow
        // it, so an unchanged menu is not re-emitted.
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is optional. The matching traceEventEnd below runs under the same check, so
            // start and end stay paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    -2121927589,
                    i,
                    -1,
                    "com.brimevo.ui.screens.AppCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:740)"
                )
            }
            // The two branches emit different item counts. Each is wrapped in its own replaceable
            // group with a distinct key so the composer can tell them apart when appType changes.
            if (app.appType == AppType.WEB) {
                // Must be closed by the endReplaceableGroup at the end of this branch on every
                // path, or the group structure breaks.
                composer.startReplaceableGroup(-148168981)
                sourceInformation(
                    composer,
                    "744@33136L121,742@33018L344"
                )
                // The only edit entry for WEB apps. It uses onEdit, the same callback as the
                // second item in the non-WEB branch.
                androidx.compose.material3.DropdownMenuItem(
                    text = ComposableSingletons.HomeScreenKt.`lambda_32$app_release`(),
                    leadingIcon = ComposableSingletons.HomeScreenKt.`lambda_33$app_release`(),
                    onClick = composer.cache(composer.changed(onEdit)) {
                        DropdownEditMenuAction(
                            onEdit,
                            expanded
                        )
                    },
                    modifier = Modifier,
                    enabled = true,
                    colors = MenuDefaults.itemColors(),
                    contentPadding = androidx.compose.material3.MenuDefaults.DropdownMenuItemContentPadding,
                    interactionSource = null,
                    composer = composer,
                    changed = 3078,
                    mask1 = 500
                )
                composer.endReplaceableGroup()
            } else {
                // Key differs from the WEB group's key.
                composer.startReplaceableGroup(-147710398)
                sourceInformation(
                    composer,
                    "754@33593L125,752@33468L355,762@33975L121,760@33848L357"
                )
                // Non-WEB apps get separate entries for editing the core and for the other
                // settings.
                androidx.compose.material3.DropdownMenuItem(
                    text = ComposableSingletons.HomeScreenKt.`lambda_34$app_release`(),
                    leadingIcon = ComposableSingletons.HomeScreenKt.`lambda_35$app_release`(),
                    onClick = composer.cache(composer.changed(onEditCore)) {
                        DropdownEditCoreMenuAction(
                            onEditCore,
                            expanded
                        )
                    },
                    modifier = Modifier,
                    enabled = true,
                    colors = MenuDefaults.itemColors(),
                    contentPadding = androidx.compose.material3.MenuDefaults.DropdownMenuItemContentPadding,
                    interactionSource = null,
                    composer = composer,
                    changed = 3078,
                    mask1 = 500
                )
                androidx.compose.material3.DropdownMenuItem(
                    text = ComposableSingletons.HomeScreenKt.`lambda_36$app_release`(),
                    leadingIcon = ComposableSingletons.HomeScreenKt.`lambda_37$app_release`(),
                    onClick = composer.cache(composer.changed(onEdit)) {
                        DropdownEditOtherMenuAction(
                            onEdit,
                            expanded
                        )
                    },
                    modifier = Modifier,
                    enabled = true,
                    colors = MenuDefaults.itemColors(),
                    contentPadding = androidx.compose.material3.MenuDefaults.DropdownMenuItemContentPadding,
                    interactionSource = null,
                    composer = composer,
                    changed = 3078,
                    mask1 = 500
                )
                composer.endReplaceableGroup()
            }
            // Separates the type-specific edit items from the shared actions.
            DividerKt.Divider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
            androidx.compose.material3.DropdownMenuItem(
                text = ComposableSingletons.HomeScreenKt.`lambda_38$app_release`(),
                leadingIcon = ComposableSingletons.HomeScreenKt.`lambda_39$app_release`(),
                onClick = composer.cache(composer.changed(onCreateShortcut)) {
                    CreateShortcutMenuAction(
                        onCreateShortcut,
                        expanded
                    )
                },
                modifier = Modifier,
                enabled = true,
                colors = MenuDefaults.itemColors(),
                contentPadding = androidx.compose.material3.MenuDefaults.DropdownMenuItemContentPadding,
                interactionSource = null,
                composer = composer,
                changed = 3078,
                mask1 = 500
            )
            androidx.compose.material3.DropdownMenuItem(
                text = ComposableSingletons.HomeScreenKt.`lambda_40$app_release`(),
                leadingIcon = ComposableSingletons.HomeScreenKt.`lambda_41$app_release`(),
                onClick = composer.cache(composer.changed(onBuildApk)) {
                    BuildApkMenuAction(
                        onBuildApk,
                        expanded
                    )
                },
                modifier = Modifier,
                enabled = true,
                colors = MenuDefaults.itemColors(),
                contentPadding = androidx.compose.material3.MenuDefaults.DropdownMenuItemContentPadding,
                interactionSource = null,
                composer = composer,
                changed = 3078,
                mask1 = 500
            )
            androidx.compose.material3.DropdownMenuItem(
                text = ComposableSingletons.HomeScreenKt.`lambda_42$app_release`(),
                leadingIcon = ComposableSingletons.HomeScreenKt.`lambda_43$app_release`(),
                onClick = composer.cache(composer.changed(onShareApk)) {
                    ShareApkMenuAction(
                        onShareApk,
                        expanded
                    )
                },
                modifier = Modifier,
                enabled = true,
                colors = MenuDefaults.itemColors(),
                contentPadding = androidx.compose.material3.MenuDefaults.DropdownMenuItemContentPadding,
                interactionSource = null,
                composer = composer,
                changed = 3078,
                mask1 = 500
            )
            androidx.compose.material3.DropdownMenuItem(
                text = ComposableSingletons.HomeScreenKt.`lambda_44$app_release`(),
                leadingIcon = ComposableSingletons.HomeScreenKt.`lambda_45$app_release`(),
                onClick = composer.cache(composer.changed(onExport)) { ExportMenuAction(onExport, expanded) },
                modifier = Modifier,
                enabled = true,
                colors = MenuDefaults.itemColors(),
                contentPadding = androidx.compose.material3.MenuDefaults.DropdownMenuItemContentPadding,
                interactionSource = null,
                composer = composer,
                changed = 3078,
                mask1 = 500
            )
            androidx.compose.material3.DropdownMenuItem(
                text = ComposableSingletons.HomeScreenKt.`lambda_46$app_release`(),
                leadingIcon = ComposableSingletons.HomeScreenKt.`lambda_47$app_release`(),
                onClick = composer.cache(composer.changed(onMoveToCategory)) {
                    MoveToCategoryMenuAction(
                        onMoveToCategory,
                        expanded
                    )
                },
                modifier = Modifier,
                enabled = true,
                colors = MenuDefaults.itemColors(),
                contentPadding = androidx.compose.material3.MenuDefaults.DropdownMenuItemContentPadding,
                interactionSource = null,
                composer = composer,
                changed = 3078,
                mask1 = 500
            )
            // Delete sits alone after a second divider, apart from the other actions.
            DividerKt.Divider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
            androidx.compose.material3.DropdownMenuItem(
                text = ComposableSingletons.HomeScreenKt.`lambda_48$app_release`(),
                leadingIcon = ComposableSingletons.HomeScreenKt.`lambda_49$app_release`(),
                onClick = composer.cache(composer.changed(onDelete)) { DeleteMenuAction(onDelete, expanded) },
                modifier = Modifier,
                enabled = true,
                colors = MenuDefaults.itemColors(),
                contentPadding = androidx.compose.material3.MenuDefaults.DropdownMenuItemContentPadding,
                interactionSource = null,
                composer = composer,
                changed = 3078,
                mask1 = 500
            )
            // Mirrors the traceEventStart check above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
