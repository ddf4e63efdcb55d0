/*
 * Downloads a URL with request headers given as a JSON string, and reports each stage through
 * toasts. The suspend run first shows a start toast on the main dispatcher and turns headersJson
 * into a string map. It then calls MediaSaver.saveFromUrlWithHeaders on the caller's dispatcher
 * and returns to the main dispatcher to show a completion or failure toast.
 */
package com.brimevo.core.webview

import android.util.Log
import android.widget.Toast
import com.brimevo.core.i18n.Strings
import com.brimevo.util.MediaSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 带 Headers 的下载实现
 */
internal class NativeBridgeDownloadWithHeaders(
    private val bridge: NativeBridge,
    private val headersJson: String,
    private val url: String,
    private val filename: String,
) {
    suspend fun run() {
        // Every toast is shown inside a Dispatchers.Main block, so run can be called from a
        // background dispatcher.
        withContext(Dispatchers.Main) {
            Toast.makeText(bridge.context, Strings.startDownload.replace("%s", filename), Toast.LENGTH_SHORT).show()
        }

        try {
            // 解析 headers JSON
            val headers = try {
                val headersMap = mutableMapOf<String, String>()
                // Malformed JSON makes the inner catch return an empty map, so the download still
                // runs, just without headers.
                val json = JSONObject(headersJson)
                // Only top-level keys are copied, so {"Referer":"a"} yields the single entry
                // Referer to a.
                json.keys().forEach { key ->
                    headersMap[key] = json.getString(key)
                }
                headersMap
            } catch (e: Exception) {
                emptyMap()
            }

            // 使用 MediaSaver 下载（带 headers）
            val result = MediaSaver.saveFromUrlWithHeaders(
                context = bridge.context,
                url = url,
                filename = filename,
                headers = headers
            )

            withContext(Dispatchers.Main) {
                when (result) {
                    is MediaSaver.SaveResult.Success -> {
                        Toast.makeText(
                            bridge.context,
                            Strings.downloadComplete.replace("%s", filename),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is MediaSaver.SaveResult.Error -> {
                        Toast.makeText(
                            bridge.context,
                            Strings.downloadFailedWithReason.replace("%s", result.message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } catch (e: Exception) {
            // Reached if the save call or a result toast throws; only the generic failure text is
            // shown, not the reason.
            Log.e("NativeBridge", "Download failed", e)
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    bridge.context,
                    Strings.downloadFailed,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
