/*
 * Turns a stored app into a gallery config and plays it full screen. galleryOf picks the items and
 * their order. GalleryPlayerScreen keeps the current page, whether the controls show and whether
 * playback runs, and passes them to a pager whose pages are either an image or a
 * GalleryVideoPlayer. Images move on through a timed effect and videos through their end callback,
 * and both change the same pager state. GalleryVideoPlayer owns one MediaPlayer per path. It
 * starts or pauses that player from the isPlaying flag it is given, and sends taps and play or
 * pause requests back up through callbacks.
 */
package com.brimevo.ui.gallery

import android.app.Activity
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AppType
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.GalleryItem
import com.brimevo.data.model.GalleryPlayMode
import com.brimevo.data.model.GallerySortOrder
import com.brimevo.data.model.SplashOrientation
import com.brimevo.data.model.WebApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * What the player shows for an IMAGE or VIDEO app (its one file, with the app's settings) or a gallery app (its
 * items in play order); null for other apps.
 */
internal fun galleryOf(app: WebApp): GalleryConfig? = when (app.appType) {
    // Sorting happens before shuffling, so SHUFFLE discards the chosen sort order, while CUSTOM
    // keeps the stored list order as is. A gallery app whose galleryConfig is null yields null
    // here.
    AppType.GALLERY -> app.galleryConfig?.let { config ->
        val sorted = when (config.sortOrder) {
            GallerySortOrder.CUSTOM -> config.items
            // Names compare lowercased, so "b.png" and "A.png" come out as A then b. Equal names
            // keep their stored order because sortedBy is stable.
            GallerySortOrder.NAME_ASC -> config.items.sortedBy { it.name.lowercase() }
            GallerySortOrder.NAME_DESC -> config.items.sortedByDescending { it.name.lowercase() }
        }
        // shuffled() draws a new random order on every call, so two calls for the same app can
        // return different orders.
        config.copy(items = if (config.playMode == GalleryPlayMode.SHUFFLE) sorted.shuffled() else sorted)
    }
    // A single IMAGE or VIDEO app becomes a one-item gallery whose item id is the app id as text.
    // The thumbnail bar and video auto-next are switched off. Fields not named here, such as
    // imageInterval, backgroundColor and showMediaInfo, take GalleryConfig's default values.
    AppType.IMAGE, AppType.VIDEO -> app.mediaConfig?.let { media ->
        GalleryConfig(
            items = listOf(GalleryItem(id = "${app.id}", path = media.mediaPath, type = app.appType, name = app.name)),
            loop = media.loop, autoPlay = media.autoPlay, enableAudio = media.enableAudio, orientation = media.orientation,
            showThumbnailBar = false, videoAutoNext = false,
        )
    }
    else -> null
}

/**
 * Pages through the items: tap shows or hides the controls (back, title, position, thumbnails, previous, play or
 * pause, next). While playing, an image moves on after the interval and a video that ends moves on when the
 * config says so (to the first item after the last one only when looping).
 */
@Composable
fun GalleryPlayerScreen(title: String, config: GalleryConfig, fillScreen: Boolean, onBack: () -> Unit) {
    val items = config.items
    // The page count is read through a lambda. An empty items list gives zero pages.
    val pagerState = rememberPagerState { items.size }
    val scope = rememberCoroutineScope()
    // Remembered once, so the same derived object, which follows pagerState.currentPage, is handed
    // to the helper actions below and read for the counter and the buttons' enabled state.
    val currentIndex = remember { derivedStateOf { pagerState.currentPage } }
    // Controls start visible when the screen opens.
    val showControls = remember { mutableStateOf(true) }
    // Playback is running from the start only when the config asks for autoPlay.
    val isPlaying = remember { mutableStateOf(config.autoPlay) }
    // Built once and shared by every video page as its end-of-video callback. It receives the
    // config, scope, list, pager and index that it needs in order to move on.
    val onVideoEnded = remember { AutoNextOnVideoEnd(config, scope, items, pagerState, currentIndex) }
    // parseColor throws on an unparsable colour string, and runCatching then falls back to black.
    // The colour is parsed only once for each screen instance.
    val background = remember { runCatching { Color(android.graphics.Color.parseColor(config.backgroundColor)) }.getOrDefault(Color.Black) }
    // Null when the context is not an Activity. In that case the orientation is left untouched.
    val activity = LocalContext.current as? Activity
    DisposableEffect(activity) {
        // The orientation that was in force is saved first, so that leaving the screen can restore
        // it.
        val before = activity?.requestedOrientation
        // Only LANDSCAPE forces a change. Any other orientation value keeps the activity's current
        // setting.
        if (config.orientation == SplashOrientation.LANDSCAPE) activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Runs when the screen leaves composition or when the activity changes, and puts back the
        // saved request.
        onDispose { if (before != null) activity.requestedOrientation = before }
    }
    // getOrNull keeps an empty list from throwing. current is then null, and the title row shows
    // no item name.
    val current = items.getOrNull(currentIndex.value)
    // The image timer exists only while playing, on an image page, with more than one item. When
    // any of these stops holding, the effect leaves composition and its pending delay is
    // cancelled.
    if (isPlaying.value && current?.type == AppType.IMAGE && items.size > 1) {
        // Keyed on the index, so paging by hand to another image restarts the full interval for
        // that page.
        LaunchedEffect(currentIndex.value) {
            // imageInterval is in seconds: a value of 5 waits 5000 ms.
            delay(config.imageInterval * 1000L)
            // With 3 items, index 0 or 1 pages forward. Index 2 scrolls back to page 0 only when
            // loop is set; otherwise the last image simply stays.
            if (currentIndex.value < items.size - 1) scrollNextPage(pagerState, currentIndex) else if (config.loop) pagerState.animateScrollToPage(0)
        }
    }

    // The background colour shows around images drawn with Fit and behind videos.
    Box(Modifier.fillMaxSize().background(background)) {
        // PageIdentity supplies the key for each page.
        HorizontalPager(state = pagerState, key = PageIdentity, modifier = Modifier.fillMaxSize()) { page ->
            val item = items[page]
            // Pages are chosen by item type: VIDEO gets a player, and every other type is loaded
            // as an image file.
            if (item.type == AppType.VIDEO) {
                // Only the page equal to the current index receives isPlaying true, so
                // neighbouring pages that the pager keeps composed stay paused. The player loops
                // on its own only in a one-item gallery; with more items, the end of a video goes
                // to onVideoEnded instead.
                GalleryVideoPlayer(
                    path = item.path,
                    isPlaying = isPlaying.value && page == currentIndex.value,
                    onPlayStateChange = remember { IsPlayingSetter(isPlaying) },
                    onVideoEnded = onVideoEnded,
                    loop = config.loop && items.size == 1,
                    enableAudio = config.enableAudio,
                    showControls = showControls.value,
                    onToggleControls = remember { ToggleControlsAction(showControls) },
                )
            } else {
                // Coil loads the picture from the item's path on disk. Crop fills the screen when
                // fillScreen is set, while Fit shows the whole picture. A tap on the image toggles
                // the controls.
                AsyncImage(
                    model = File(item.path),
                    contentDescription = item.name,
                    contentScale = if (fillScreen) ContentScale.Crop else ContentScale.Fit,
                    modifier = Modifier.fillMaxSize().pointerInput(Unit) { detectTapGestures(onTap = ToggleControlsTap(showControls)) },
                )
            }
        }
        // Hidden controls leave composition entirely, so the bars and buttons take no input while
        // hidden.
        if (showControls.value) {
            // Half-transparent black bar across the top edge.
            Row(Modifier.align(Alignment.TopCenter).fillMaxWidth().background(Color(0x80000000)).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, Strings.back, tint = Color.White) }
                Column(Modifier.weight(1f)) {
                    Text(title, color = Color.White, style = MaterialTheme.typography.titleMedium)
                    // The item name appears under the title only when showMediaInfo is on.
                    if (config.showMediaInfo && current != null) Text(current.name, color = Color.White, style = MaterialTheme.typography.bodySmall)
                }
                // The counter is one-based: index 0 of 4 items reads "1 / 4".
                Text("${currentIndex.value + 1} / ${items.size}", color = Color.White, modifier = Modifier.padding(horizontal = 12.dp))
            }
            Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color(0x80000000))) {
                // The bar is hidden for a single item. A thumbnail tap hands its index to the
                // remembered page-scroll action.
                if (config.showThumbnailBar && items.size > 1) ThumbnailBar(items, currentIndex.value, remember { PageScrollAction(scope, pagerState) })
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    // Previous is disabled on the first page.
                    IconButton(onClick = remember { ScrollPreviousAction(scope, pagerState, currentIndex) }, enabled = currentIndex.value > 0) {
                        Icon(Icons.Default.SkipPrevious, Strings.galleryPlayerPrevious, tint = Color.White)
                    }
                    // This flips isPlaying, which both the image timer and the current video page
                    // follow.
                    IconButton(onClick = remember { TogglePlayingAction(isPlaying) }) { PlayPauseIcon(isPlaying) }
                    // Next is disabled on the last page, so manual paging never wraps around the
                    // way the looping image timer can.
                    IconButton(onClick = { scope.launch { scrollNextPage(pagerState, currentIndex) } }, enabled = currentIndex.value < items.size - 1) {
                        Icon(Icons.Default.SkipNext, Strings.galleryPlayerNext, tint = Color.White)
                    }
                }
            }
        }
    }
}

/** A row of small pictures of the items, the current one outlined; a tap pages to that item. */
@Composable
private fun ThumbnailBar(items: List<GalleryItem>, currentIndex: Int, onItemClick: (Int) -> Unit) {
    // Thumbnails sit 6 dp apart inside 8 dp padding. As a lazy row, it composes only the
    // thumbnails that are in view.
    LazyRow(contentPadding = PaddingValues(8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Keys and content types come from helper objects built from the same list, so each index
        // maps to a stable key.
        items(items.size, key = ThumbnailItemKey({ index, _ -> IndexIdentity(index) }, items), contentType = ThumbnailContentType(items)) { index ->
            val item = items[index]
            // A 2 dp white border marks the current item; every other item gets a 0 dp border.
            Box(
                Modifier.size(56.dp).clip(MaterialTheme.shapes.small)
                    .border(if (index == currentIndex) 2.dp else 0.dp, Color.White, MaterialTheme.shapes.small)
                    .clickable(onClick = SelectThumbnail(onItemClick, index)),
                contentAlignment = Alignment.Center,
            ) {
                // Videos show a camera icon rather than a frame taken from the file.
                if (item.type == AppType.VIDEO) {
                    Icon(Icons.Outlined.Videocam, item.name, tint = Color.White)
                } else {
                    AsyncImage(model = File(item.path), contentDescription = item.name, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                }
            }
        }
    }
}

/**
 * A video on a SurfaceView, played by a MediaPlayer while [isPlaying]. A tap shows or hides the controls (seek bar,
 * speed, play or pause), a double tap seeks 10 s back (left half) or forward (right half), and holding plays fast.
 */
@Composable
internal fun GalleryVideoPlayer(
    path: String,
    isPlaying: Boolean,
    onPlayStateChange: (Boolean) -> Unit,
    onVideoEnded: () -> Unit,
    loop: Boolean,
    enableAudio: Boolean,
    showControls: Boolean,
    onToggleControls: () -> Unit,
) {
    // The player and its readiness are held in state, so the effects below, the surface callback
    // and the disposer all see the same instance.
    val playerState = remember { mutableStateOf<MediaPlayer?>(null) }
    val isPrepared = remember { mutableStateOf(false) }
    // Holds the surface once its callback reports it. The prepared listener reads it to attach the
    // display.
    val surfaceHolder = remember { mutableStateOf<SurfaceHolder?>(null) }
    // Duration and position are in milliseconds, as MediaPlayer reports them.
    val duration = remember { mutableStateOf(0L) }
    val position = remember { mutableStateOf(0L) }
    // The chosen speed, which is applied again when a fast-forward hold ends.
    val speed = remember { mutableStateOf(1f) }
    // True while a long press holds the video at 2x.
    val isFastForwarding = remember { mutableStateOf(false) }
    // The completion listener is set only once per path. Reading through rememberUpdatedState lets
    // it still call the latest onVideoEnded.
    val endedCallback = rememberUpdatedState(onVideoEnded)
    // Keyed on path: a new path builds a fresh player, and the old one goes through the disposer
    // returned at the end of this block.
    DisposableEffect(path) {
        val player = MediaPlayer()
        playerState.value = player
        // Preparation is asynchronous. Nothing plays until this listener records the duration,
        // attaches any known surface and marks the player prepared.
        player.setOnPreparedListener {
            duration.value = it.duration.toLong()
            surfaceHolder.value?.let(it::setDisplay)
            isPrepared.value = true
        }
        player.setOnCompletionListener { endedCallback.value() }
        // Errors from setDataSource or prepareAsync are swallowed. The player then never becomes
        // prepared, and its controls never appear.
        runCatching {
            player.setDataSource(path)
            player.isLooping = loop
            // Muting sets both channels to zero volume.
            if (!enableAudio) player.setVolume(0f, 0f)
            player.prepareAsync()
        }
        // The returned disposer is this effect's cleanup. It is handed the player and both states.
        VideoPlayerDisposer(player, playerState, isPrepared)
    }
    // Re-runs whenever the requested play state or readiness changes. Checking player.isPlaying
    // keeps start and pause from being called twice.
    LaunchedEffect(isPlaying, isPrepared.value) {
        val player = playerState.value
        if (player != null && isPrepared.value) {
            if (isPlaying && !player.isPlaying) player.start() else if (!isPlaying && player.isPlaying) player.pause()
        }
    }
    // Holding switches playback to 2x, and releasing restores the chosen speed. Any failure from
    // setting the playback params is ignored.
    LaunchedEffect(isFastForwarding.value) {
        val player = playerState.value ?: return@LaunchedEffect
        runCatching { player.playbackParams = player.playbackParams.setSpeed(if (isFastForwarding.value) 2f else speed.value) }
    }
    // The position is read on the main thread's own clock, not the composition's.
    LaunchedEffect(isPrepared.value, showControls) {
        withContext(Dispatchers.Main) {
            // Polls only while prepared and while the controls show. Every 500 ms it copies the
            // current position into the slider state, and hiding the controls ends the loop.
            while (isPrepared.value && showControls) {
                playerState.value?.let { position.value = it.currentPosition.toLong() }
                delay(500)
            }
        }
    }

    Box(Modifier.fillMaxSize()) {
        // The SurfaceView is created once. Its holder callback shares the surface and player
        // states with the listener above.
        AndroidView(
            factory = { context -> SurfaceView(context).apply { holder.addCallback(VideoSurfaceCallback(surfaceHolder, playerState)) } },
            modifier = Modifier.fillMaxSize(),
        )
        // A transparent layer over the video catches taps, double taps and long presses. A second
        // pointer loop watches for the press ending so that fast-forward can stop.
        Box(
            Modifier.matchParentSize()
                .pointerInput(Unit) {
                    detectTapGestures(
                        onTap = ToggleControlsOnTap(onToggleControls),
                        onDoubleTap = SeekOnDoubleTap(this, playerState, isPrepared),
                        onLongPress = StartFastForwardOnLongPress(isFastForwarding),
                    )
                }
                .pointerInput(Unit) { awaitPointerEventScope { awaitFastForwardRelease(isFastForwarding) } },
        )
        // Controls need both the toggle and a prepared player; until preparation, duration is
        // still 0.
        if (showControls && isPrepared.value) {
            Column(Modifier.align(Alignment.Center).fillMaxWidth().padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // The button only reports the wish to play or pause upward. The play effect above
                // acts once the parent passes the new isPlaying back down.
                IconButton(onClick = TogglePlayback(onPlayStateChange, isPlaying), modifier = Modifier.size(64.dp)) {
                    Icon(if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, null, tint = Color.White, modifier = Modifier.size(48.dp))
                }
                // Dragging seeks through the remembered action, using the slider value in
                // milliseconds.
                val onSeek = remember { SeekToPosition(playerState, position) }
                // The range is at least 0..1, so a zero duration never produces an empty range.
                Slider(
                    value = position.value.toFloat(),
                    onValueChange = { onSeek(it.toLong()) },
                    valueRange = 0f..duration.value.coerceAtLeast(1L).toFloat(),
                )
                // The speed setter is remembered with the speed state and the player.
                val onSpeed = remember { SetPlaybackSpeed(speed, playerState) }
                Row {
                    // Four fixed speeds are offered. The one equal to the chosen speed is tinted
                    // with the theme's primary colour.
                    listOf(0.5f, 1f, 1.5f, 2f).forEach { value ->
                        TextButton(onClick = { onSpeed(value) }) {
                            // A Float prints with a decimal point, so the labels read "0.5x",
                            // "1.0x", "1.5x" and "2.0x".
                            Text("${value}x", color = if (value == speed.value) MaterialTheme.colorScheme.primary else Color.White)
                        }
                    }
                }
            }
        }
    }
}
