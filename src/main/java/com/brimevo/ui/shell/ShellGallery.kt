package com.brimevo.ui.shell

import android.app.Activity
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.brimevo.core.shell.ShellConfig
import com.brimevo.data.model.AppType
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.GalleryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

/** The items an image, video or gallery app shows: the gallery's items, or the one packed media file. */
internal fun shellGalleryOf(config: ShellConfig): GalleryConfig = config.galleryConfig?.takeIf { config.appType == "GALLERY" }
    ?: config.mediaConfig.let { media ->
        val item = GalleryItem(path = media?.mediaPath.orEmpty(), type = AppType.valueOf(config.appType.takeIf { it == "VIDEO" } ?: "IMAGE"), name = config.appName)
        // When appType is "GALLERY" and a gallery config exists, that config is used as it is.
        // Otherwise there is one item, typed VIDEO only for "VIDEO" and IMAGE for any other type.
        // A blank media path gives no items, and so zero pager pages. Without a media config, loop
        // and autoPlay default to true.
        GalleryConfig(items = listOfNotNull(item.takeIf { it.path.isNotBlank() }), loop = media?.loop ?: true, autoPlay = media?.autoPlay ?: true)
    }

/**
 * Pages through the packed images and videos (from assets/): back, the position, previous and next. While
 * playing, an image moves on after the interval and a video that ends moves on when the config says so (to the
 * first item after the last one only when looping).
 */
@Composable
internal fun ShellGallery(config: ShellConfig) {
    val activity = LocalContext.current as Activity
    // remember has no key, so the config is read once; a different config in a later composition
    // is not picked up.
    val gallery = remember { shellGalleryOf(config) }
    val items = gallery.items
    val pagerState = rememberPagerState { items.size }
    val scope = rememberCoroutineScope()
    val currentIndex = remember { mutableIntStateOf(0) }
    val sync = remember { ShellGalleryPagerSyncAction(scope, pagerState, currentIndex) }
    // Buttons and auto-advance change the index first and then call sync, so the pager follows the
    // index; a swipe goes the other way.
    val goTo = { index: Int ->
        currentIndex.intValue = index
        sync()
    }
    // At the last item this wraps to the first only when looping; otherwise nothing happens, and
    // auto-play stops at the end.
    val next = { if (currentIndex.intValue < items.size - 1) goTo(currentIndex.intValue + 1) else if (gallery.loop) goTo(0) }
    // A swipe moves the pager first; the index follows it.
    LaunchedEffect(pagerState.currentPage) { currentIndex.intValue = pagerState.currentPage }
    val current = items.getOrNull(currentIndex.intValue)
    // Only images advance on a timer, and only when there is somewhere to go. Videos advance
    // through their completion callback instead.
    if (gallery.autoPlay && current?.type == AppType.IMAGE && items.size > 1) {
        // Keyed on the index, so any page change, by swipe or button, cancels the pending wait and
        // starts the interval again.
        LaunchedEffect(currentIndex.intValue) {
            // imageInterval is in seconds: 3 waits 3000 ms.
            delay(gallery.imageInterval * 1000L)
            next()
        }
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val item = items[page]
            if (item.type == AppType.VIDEO) {
                // Only the page at the current index plays; neighbouring pages the pager keeps
                // composed stay paused.
                ShellGalleryVideoPlayer(item.path, isPlaying = gallery.autoPlay && page == currentIndex.intValue) {
                    if (gallery.videoAutoNext) next()
                }
            } else {
                // Images load through the android_asset URL, so item.path is relative to assets/.
                AsyncImage(
                    model = "file:///android_asset/${item.path}",
                    contentDescription = item.name,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        Row(Modifier.align(Alignment.TopCenter).fillMaxWidth().background(Color(0x80000000)).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = remember { FinishActivityAction(activity) }, content = ShellButtonContents.whiteBackIcon)
            Text(config.appName, Modifier.weight(1f), color = Color.White, style = MaterialTheme.typography.titleMedium)
            // Shown one-based: index 0 of 4 items reads "1 / 4".
            Text("${currentIndex.intValue + 1} / ${items.size}", Modifier.padding(horizontal = 12.dp), color = Color.White)
        }
        Row(Modifier.align(Alignment.BottomCenter)) {
            // These buttons are disabled at either end, so unlike next they never wrap.
            IconButton(onClick = { goTo(currentIndex.intValue - 1) }, enabled = currentIndex.intValue > 0, content = ShellButtonContents.whitePreviousIcon)
            IconButton(onClick = { goTo(currentIndex.intValue + 1) }, enabled = currentIndex.intValue < items.size - 1, content = ShellButtonContents.whiteNextIcon)
        }
    }
}

/**
 * A packed video on a SurfaceView. The player reads the asset through its file descriptor; an asset that has none
 * (a compressed entry) is copied to a temporary file first, which is deleted when the player goes.
 */
@Composable
internal fun ShellGalleryVideoPlayer(path: String, isPlaying: Boolean, onVideoEnded: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val playerState = remember { mutableStateOf<MediaPlayer?>(null) }
    val isPrepared = remember { mutableStateOf(false) }
    val duration = remember { mutableStateOf(0L) }
    val surfaceHolder = remember { mutableStateOf<SurfaceHolder?>(null) }
    val tempVideoFile = remember { mutableStateOf<File?>(null) }
    // The completion listener is registered once per path, so it reads this to call the latest
    // onVideoEnded, not the one from the first composition.
    val ended = rememberUpdatedState(onVideoEnded)
    // Keyed on path: a new path disposes the old player and builds a fresh one.
    DisposableEffect(path) {
        val mediaPlayer = MediaPlayer()
        setShellGalleryVideoPlayerPlayer(playerState = playerState, mediaPlayer = mediaPlayer)
        val assetFd = Ref.ObjectRef<AssetFileDescriptor?>()
        // Listeners go on before preparation is started in the coroutine below.
        ShellGalleryVideoPlayerListeners(mediaPlayer, isPlaying, isPrepared, duration, surfaceHolder) { ended.value() }.run()
        val job = scope.launch {
            // openFd throws for a compressed asset; runCatching turns that into null, which
            // selects the temp-file route.
            assetFd.element = runCatching { context.assets.openFd(path) }.getOrNull()
            if (assetFd.element != null) {
                ShellGalleryVideoAssetPreparer(mediaPlayer, assetFd).run()
            } else {
                val tempFile = withContext(Dispatchers.IO) {
                    // The suffix keeps the asset's extension, so "clips/a.mp4" gives ".mp4". A
                    // path with no dot gives "." followed by the whole path.
                    File.createTempFile("shell_video", "." + path.substringAfterLast('.'), context.cacheDir).also { file ->
                        context.assets.open(path).use { input -> file.outputStream().use { input.copyTo(it) } }
                    }
                }
                // The file is put in state before preparing, so the disposable can find it and
                // delete it.
                setShellGalleryVideoPlayerTempVideoFile(tempVideoFileState = tempVideoFile, tempVideoFile = tempFile)
                ShellGalleryVideoTempFilePreparer(mediaPlayer, tempFile).run()
            }
        }
        ShellGalleryVideoPlayerDisposable(job, assetFd, mediaPlayer, playerState, isPrepared, tempVideoFile)
    }
    // Keyed on both values, so playback can start only once prepared, and a later isPlaying change
    // starts or pauses it.
    LaunchedEffect(isPlaying, isPrepared.value) {
        val player = playerState.value
        if (player != null && isPrepared.value) {
            if (isPlaying && !player.isPlaying) player.start() else if (!isPlaying && player.isPlaying) player.pause()
        }
    }
    Box(Modifier.fillMaxSize()) {
        AndroidView(
            factory = { ctx ->
                SurfaceView(ctx).apply {
                    holder.addCallback(object : SurfaceHolder.Callback {
                        override fun surfaceCreated(holder: SurfaceHolder) {
                            surfaceHolder.value = holder
                            // A display is set only after preparation; before that, the prepared
                            // listener attaches the holder stored above.
                            if (isPrepared.value) playerState.value?.setDisplay(holder)
                        }

                        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

                        override fun surfaceDestroyed(holder: SurfaceHolder) {
                            surfaceHolder.value = null
                            runCatching { playerState.value?.setDisplay(null) }
                        }
                    })
                }
            },
            modifier = Modifier.align(Alignment.Center).fillMaxSize()
        )
        Row(Modifier.align(Alignment.BottomCenter).padding(bottom = 56.dp)) {
            IconButton(onClick = { seekBy(playerState, duration, -10_000) }, content = ShellButtonContents.whiteSeekBackIcon)
            IconButton(onClick = { seekBy(playerState, duration, 10_000) }, content = ShellButtonContents.whiteSeekForwardIcon)
        }
    }
}

private fun seekBy(playerState: State<MediaPlayer?>, durationState: State<Long>, deltaMs: Int) {
    val player = playerState.value ?: return
    // The target is clamped to 0..duration: at 5 s, a 10 s rewind seeks to 0. Before preparation
    // the duration is 0, so every seek goes to 0.
    runCatching { player.seekTo((player.currentPosition + deltaMs).coerceIn(0, durationState.value.toInt())) }
}

internal suspend fun syncShellGalleryPager(pagerState: PagerState, currentIndexState: State<Int>) {
    // Scrolls only when the two differ, so a swipe that already moved the index does not start a
    // second animation.
    if (pagerState.currentPage != currentIndexState.value) pagerState.animateScrollToPage(currentIndexState.value)
}

internal fun setShellGalleryVideoPlayerPlayer(playerState: MutableState<MediaPlayer?>, mediaPlayer: MediaPlayer?) {
    playerState.value = mediaPlayer
}

internal fun setShellGalleryVideoPlayerPrepared(isPreparedState: MutableState<Boolean>, isPrepared: Boolean) {
    isPreparedState.value = isPrepared
}

internal fun getShellGalleryVideoPlayerTempVideoFile(tempVideoFileState: MutableState<File?>): File? = tempVideoFileState.value

internal fun setShellGalleryVideoPlayerTempVideoFile(tempVideoFileState: MutableState<File?>, tempVideoFile: File?) {
    tempVideoFileState.value = tempVideoFile
}

internal fun setShellGalleryVideoPlayerDuration(durationState: MutableState<Long>, durationMs: Long) {
    durationState.value = durationMs
}

internal fun getShellGalleryVideoPlayerSurfaceHolder(surfaceHolderState: MutableState<SurfaceHolder?>): SurfaceHolder? =
    surfaceHolderState.value
