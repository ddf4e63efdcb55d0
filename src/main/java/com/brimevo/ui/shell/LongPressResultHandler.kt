/*
 * A handler is built for each long press and captures that press's touch coordinates. For media or
 * link results, it publishes the result and position into Compose state and opens the menu.
 */
package com.brimevo.ui.shell

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.brimevo.core.webview.LongPressHandler.LongPressResult

/**
 * WebView 長按結果處理器。
 *
 * 圖片、影片、連結、圖片連結時記錄結果與觸點座標，
 * 並設定 [showLongPressMenu] = true 彈出長按選單；文字與空結果不處理。
 */
internal class LongPressResultHandler(
    private val x: Float,
    private val y: Float,
    private val longPressResult: MutableState<LongPressResult>,
    private val longPressTouchX: MutableFloatState,
    private val longPressTouchY: MutableFloatState,
    private val showLongPressMenu: MutableState<Boolean>,
) : (LongPressResult) -> Unit {
    /**
     * x and y are fixed when the handler is constructed, so every result this instance receives is
     * placed at that same touch point.
     */
    override fun invoke(result: LongPressResult) {
        when (result) {
            is LongPressResult.Image,
            is LongPressResult.Video,
            is LongPressResult.Link,
            is LongPressResult.ImageLink -> {
                longPressResult.value = result
                longPressTouchX.floatValue = x
                longPressTouchY.floatValue = y
                // The menu flag is raised only after the result and both coordinates are written,
                // so those values are already in place whenever the flag is true.
                showLongPressMenu.value = true
            }
            is LongPressResult.Text -> {
                // 文字不彈出選單。
            }
            is LongPressResult.None -> {}
        }
    }
}
