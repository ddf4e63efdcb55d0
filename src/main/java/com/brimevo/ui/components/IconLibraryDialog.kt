/*
 * Shows the saved icons in a dialog where the user can pick one, delete one, or go on to the AI
 * generator. IconLibraryDialog reads IconLibraryStorage.icons as Compose state and asks the
 * storage to refresh once when the dialog opens. The grid cells come from LazyIconGridContent,
 * which gets the icons, the pick callback, a coroutine scope and the context. Each IconGridItem
 * keeps its own confirmation flag, so a long press opens a second dialog for that icon only.
 * onDelete is handed only to that dialog's confirm button.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.brimevo.core.i18n.Strings
import com.brimevo.util.IconLibraryItem
import com.brimevo.util.IconLibraryStorage
import kotlinx.coroutines.Dispatchers

internal fun getIconLibraryDialogIcons(icons: State<List<IconLibraryItem>>): List<IconLibraryItem> = icons.value

internal fun setIconGridItemShowDeleteConfirm(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** The saved icons: a tap picks one, a long press asks to delete it; a button opens the AI generator. */
@Composable
fun IconLibraryDialog(onDismiss: () -> Unit, onSelectIcon: (String) -> Unit, onOpenAiGenerator: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Without an initial value, collectAsState starts from the flow's current value, so the first
    // frame already shows the list the storage holds. Collection runs on Dispatchers.Main and
    // stops when the dialog leaves composition.
    val icons = IconLibraryStorage.icons.collectAsState(context = Dispatchers.Main)
    // Keyed on Unit, so the refresh runs once each time the dialog enters composition and not on
    // every recomposition. Any new list shows up only through icons.
    LaunchedEffect(Unit) { IconLibraryStorage.refresh(context) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(Strings.iconLibrary) },
        text = {
            if (icons.value.isEmpty()) {
                Text(Strings.iconLibraryEmpty)
            } else {
                // The grid has four fixed columns. The 360 dp height cap makes the grid scroll
                // inside the dialog instead of making the dialog grow.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier.heightIn(max = 360.dp),
                    content = LazyIconGridContent(icons, onSelectIcon, scope, context),
                )
            }
        },
        confirmButton = { TextButton(onClick = IconLibraryDialogDismissAndOpenAi(onDismiss, onOpenAiGenerator)) { Text(Strings.aiGenerateIcon) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(Strings.close) } },
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun IconGridItem(item: IconLibraryItem, onSelect: () -> Unit, onDelete: () -> Unit) {
    // Each tile holds its own flag, so a long press asks about that icon alone. The flag is lost
    // when the tile leaves composition.
    val showDeleteConfirm = remember { mutableStateOf(false) }
    Column(modifier = Modifier.padding(4.dp)) {
        // aspectRatio(1f) on the full cell width, together with Crop, makes every tile a square.
        // clip comes before combinedClickable, so the press feedback keeps the rounded shape.
        AsyncImage(
            model = item.path,
            contentDescription = item.name,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(MaterialTheme.shapes.small)
                .combinedClickable(onClick = onSelect, onLongClick = { setIconGridItemShowDeleteConfirm(showDeleteConfirm, true) }),
        )
    }
    // This dialog is drawn outside the Column, so the confirmation opens as its own dialog above
    // the library dialog.
    if (showDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = IconGridItemHideDeleteConfirm(showDeleteConfirm),
            text = { Text(Strings.deleteIconConfirm) },
            confirmButton = { TextButton(onClick = IconGridItemDeleteAction(onDelete, showDeleteConfirm)) { Text(Strings.delete) } },
            dismissButton = { TextButton(onClick = IconGridItemHideDeleteConfirm(showDeleteConfirm)) { Text(Strings.cancel) } },
        )
    }
}
