/*
 * Shows an app's start screen over everything and calls onFinish once it is done. An image stays
 * for durationMs. A video ends after videoEndMs minus videoStartMs, counted from when
 * isPlayerReady turns true, but only when that span is positive. While the overlay is shown, a
 * landscape setting locks the activity to sensor landscape, and the previous orientation comes
 * back when it leaves. With enableFirstFlash set, a tap anywhere calls onFinish early.
 */
package com.brimevo.ui.webview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.SplashConfig
import com.brimevo.data.model.SplashOrientation
import com.brimevo.data.model.SplashType
import kotlinx.coroutines.delay
import java.io.File

/**
 * The start screen an app shows before its page: its image for [SplashConfig.durationMs], or its video from
 * videoStartMs to its end (or to videoEndMs where set), in its orientation. enableFirstFlash lets a tap skip it.
 */
@Composable
internal fun SplashOverlay(config: SplashConfig, mediaPath: String, onFinish: () -> Unit) {
    val skippable = config.enableFirstFlash
    val activity = LocalContext.current as? Activity
    // The effect is keyed on the orientation, so a changed setting first restores the saved
    // orientation and then applies the new one. Only LANDSCAPE changes anything; other values
    // leave the activity's orientation as it was.
    DisposableEffect(config.orientation) {
        val before = activity?.requestedOrientation
        if (config.orientation == SplashOrientation.LANDSCAPE) activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        onDispose { if (before != null) activity.requestedOrientation = before }
    }
    // The click handler is added only for skippable screens, so a non-skippable splash ignores
    // taps and waits for its timer.
    Box(
        Modifier.fillMaxSize().background(Color.Black)
            .semantics { contentDescription = Strings.splashScreen }
            .then(if (skippable) Modifier.clickable(onClick = onFinish) else Modifier)
    ) {
        if (config.type == SplashType.VIDEO) {
            // Both states are remembered across recompositions and handed to the surface callback,
            // which gets the same objects the disposer and the end timer read.
            val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
            val isPlayerReady = remember { mutableStateOf(false) }
            AndroidView(
                factory = { ctx ->
                    SurfaceView(ctx).apply {
                        // The callback is attached when the SurfaceView is created; AndroidView
                        // runs this factory only once per view.
                        holder.addCallback(SplashSurfaceCallback(mediaPath, config.videoStartMs, config, mediaPlayer, isPlayerReady, onFinish))
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
            DisposableEffect(Unit) { SplashPlayerDisposer(mediaPlayer) }
            // Keyed on readiness, so the timer only starts once the flag turns true. For example,
            // videoStartMs 2000 and videoEndMs 7000 finish 5000 ms after that. With an end at or
            // before the start, no timer is set here.
            LaunchedEffect(isPlayerReady.value) {
                if (isPlayerReady.value && config.videoEndMs > config.videoStartMs) {
                    delay(config.videoEndMs - config.videoStartMs)
                    onFinish()
                }
            }
        } else {
            AsyncImage(model = File(mediaPath), contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            // Keyed on Unit, so the image timer starts once and is not restarted by recomposition.
            LaunchedEffect(Unit) {
                delay(config.durationMs.toLong())
                onFinish()
            }
        }
        if (skippable) {
            Text(Strings.splashTapToSkip, color = Color.White, modifier = Modifier.align(Alignment.TopEnd).padding(24.dp))
        }
    }
}
