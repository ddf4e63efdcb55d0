/*
 * Lays out the full-screen lyric editor as one column: a top bar with close and save actions, a
 * tinted playback panel, a scrolling list of lyric lines, and a footer of playback controls. Every
 * section receives the same MutableState handles rather than plain values. A write from one
 * section, such as an edited line or a new position, therefore recomposes every other section that
 * reads that handle. The list is weighted so it fills whatever height the fixed sections leave.
 */
package com.brimevo.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.LrcData
import kotlinx.coroutines.CoroutineScope

internal class LrcEditorDialogContent(
    private val listState: LazyListState,
    private val onDismiss: () -> Unit,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val hasChanges: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onSave: (LrcData) -> Unit,
    private val editingLines: MutableState<List<EditableLrcLine>>,
    private val context: Context,
    private val bgm: BgmItem,
    private val currentPosition: MutableLongState,
    private val selectedLineIndex: MutableIntState,
    private val currentLineIndex: MutableIntState,
    private val isPlaying: MutableState<Boolean>,
    private val duration: MutableLongState
) : @Composable () -> Unit {
    /**
     * The opt-in is needed for TopAppBar, which Material 3 marks as experimental.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both the navigation icon and the actions get the shared mediaPlayer. Only the
            // actions get hasChanges, editingLines and onSave, so saving sees whatever the list
            // below has edited.
            TopAppBar(
                title = LrcEditorDialogSingletons.title,
                navigationIcon = {
                    LrcEditorDialogNavigationIcon(onDismiss, mediaPlayer)
                },
                actions = {
                    LrcEditorDialogActions(
                        hasChanges = hasChanges,
                        scope = scope,
                        onSave = onSave,
                        editingLines = editingLines,
                        context = context,
                        bgm = bgm,
                        mediaPlayer = mediaPlayer
                    )
                }
            )
            // The panel is inset 16 dp on each side and tinted with primaryContainer at 30% alpha.
            // It gets the same editingLines, selectedLineIndex and hasChanges handles as the list
            // below, so both agree on which line is selected and what it holds.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f),
                content = {
                    LrcEditorDialogPlayback(
                        bgm = bgm,
                        editingLines = editingLines,
                        currentPosition = currentPosition,
                        hasChanges = hasChanges,
                        selectedLineIndex = selectedLineIndex
                    )
                }
            )
            // Leaves an 8 dp gap between the playback panel and the first lyric row.
            Spacer(modifier = Modifier.height(8.dp))
            // weight(1f) has the list measured after the top bar, panel, spacer and footer, so it
            // fills only the height they leave. The footer therefore stays on screen however many
            // lines there are. listState comes from the caller, who can read or move the scroll
            // position.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                state = listState,
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
                flingBehavior = ScrollableDefaults.flingBehavior(),
                content = remember<LazyListScope.() -> Unit> {
                    {
                        // remember without keys keeps one content lambda while this composable
                        // stays in the composition, so recompositions hand the LazyColumn the same
                        // block. That lambda reads the handles captured on the first composition.
                        LrcEditorDialogLines(
                            mediaPlayer = mediaPlayer,
                            currentLineIndex = currentLineIndex,
                            isPlaying = isPlaying,
                            selectedLineIndex = selectedLineIndex,
                            hasChanges = hasChanges,
                            currentPosition = currentPosition,
                            editingLines = editingLines
                        )
                    }
                },
                contentPadding = PaddingValues(0.dp)
            )
            // The footer gets mediaPlayer, isPlaying, currentPosition and duration. Tonal and
            // shadow elevation set it apart from the list above it.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                tonalElevation = 2.dp,
                shadowElevation = 8.dp,
                content = {
                    LrcEditorDialogFooter(
                        currentPosition = currentPosition,
                        duration = duration,
                        mediaPlayer = mediaPlayer,
                        isPlaying = isPlaying
                    )
                }
            )
        }
    }
}
