/*
 * Draws a block of display and playback switches for media settings. Each switch shows a value
 * passed in and reports a flip through its matching callback, so the caller owns all state and
 * must pass the new value back for a switch to move. The landscape switch turns the orientation
 * enum into a boolean and back. The audio, loop and autoplay switches appear only for video media.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AppType
import com.brimevo.data.model.SplashOrientation

/**
 * Parameters come in value-and-callback pairs. The landscape switch is on only for LANDSCAPE, so
 * any other SplashOrientation shows as off. Turning it on sends LANDSCAPE and turning it off
 * always sends PORTRAIT. For example, a switch flipped from on to off calls
 * onSplashOrientationChange(PORTRAIT).
 */
@Composable
fun ColumnScope.MediaSettingsContent(
    fillScreen: Boolean,
    onFillScreenChange: (Boolean) -> Unit,
    splashOrientation: SplashOrientation,
    onSplashOrientationChange: (SplashOrientation) -> Unit,
    mediaType: AppType,
    enableAudio: Boolean,
    onEnableAudioChange: (Boolean) -> Unit,
    loopPlay: Boolean,
    onLoopPlayChange: (Boolean) -> Unit,
    autoPlay: Boolean,
    onAutoPlayChange: (Boolean) -> Unit
) {
    // Adds 16dp of padding on all sides, stacks the rows from the top and aligns them to the start
    // edge.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The section heading uses the theme's titleMedium text style.
        Text(
            text = Strings.labelDisplaySettings,
            style = MaterialTheme.typography.titleMedium
        )
        // Leaves a 12dp gap between the heading and the first settings row.
        Spacer(modifier = Modifier.height(12.dp))
        
        // 填充屏幕
        SettingsRow(
            title = Strings.fillScreen,
            description = Strings.fillScreenHint,
            content = {
                Switch(
                    checked = fillScreen,
                    onCheckedChange = onFillScreenChange
                )
            }
        )
        
        // 横屏显示
        SettingsRow(
            title = Strings.landscapeMode,
            description = Strings.landscapeModeHint,
            content = {
                Switch(
                    checked = splashOrientation == SplashOrientation.LANDSCAPE,
                    onCheckedChange = {
                        onSplashOrientationChange(
                            if (it) SplashOrientation.LANDSCAPE else SplashOrientation.PORTRAIT
                        )
                    }
                )
            }
        )
        
        // 视频专用选项
        if (mediaType == AppType.VIDEO) {
            // This divider and the three rows after it are built only when mediaType is VIDEO. For
            // any other AppType, enableAudio, loopPlay and autoPlay and their callbacks are
            // accepted but never read.
            Divider(modifier = Modifier.padding(vertical = 8.dp))

            // 启用音频
            SettingsRow(
                title = Strings.enableAudio,
                description = Strings.enableAudioHint,
                content = {
                    Switch(
                        checked = enableAudio,
                        onCheckedChange = onEnableAudioChange
                    )
                }
            )

            // 循环播放
            SettingsRow(
                title = Strings.loopPlay,
                description = Strings.loopPlayHint,
                content = {
                    Switch(
                        checked = loopPlay,
                        onCheckedChange = onLoopPlayChange
                    )
                }
            )

            // 自动播放
            SettingsRow(
                title = Strings.autoPlay,
                description = Strings.autoPlayHint,
                content = {
                    Switch(
                        checked = autoPlay,
                        onCheckedChange = onAutoPlayChange
                    )
                }
            )
            }
        }
}
