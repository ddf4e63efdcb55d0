/*
 * Starts building a modified shortcut for one installed app when invoked, as a plain callable. It
 * sets isProcessing, then in a coroutine builds a config from the app and the many edited state
 * holders via buildConfig and passes it to the cloner. Progress reported by the cloner is written
 * into progress and progressText, and the outcome, or an Error built from a thrown exception, goes
 * to onResult. This class only ever sets isProcessing to true.
 */
package com.brimevo.ui.screens

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.brimevo.core.appmodifier.AppCloner
import com.brimevo.core.appmodifier.AppModifyResult
import com.brimevo.core.appmodifier.InstalledAppInfo
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BgmConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * State holders rather than plain values are passed in, so buildConfig works with the holders as
 * they stand when the coroutine runs, not when the action was created.
 */
internal class AppModifyCreateShortcutAction(
    private val scope: CoroutineScope,
    private val isProcessing: MutableState<Boolean>,
    private val cloner: AppCloner,
    private val onResult: (AppModifyResult) -> Unit,
    private val app: InstalledAppInfo,
    private val newAppName: androidx.compose.runtime.MutableState<String>,
    private val newIconPath: androidx.compose.runtime.MutableState<String?>,
    private val newIconUri: androidx.compose.runtime.MutableState<Uri?>,
    private val splashEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val splashPath: androidx.compose.runtime.MutableState<String?>,
    private val splashType: androidx.compose.runtime.MutableState<String>,
    private val splashDuration: androidx.compose.runtime.MutableIntState,
    private val splashClickToSkip: androidx.compose.runtime.MutableState<Boolean>,
    private val splashVideoStartMs: androidx.compose.runtime.MutableLongState,
    private val splashVideoEndMs: androidx.compose.runtime.MutableLongState,
    private val splashLandscape: androidx.compose.runtime.MutableState<Boolean>,
    private val splashFillScreen: androidx.compose.runtime.MutableState<Boolean>,
    private val splashEnableAudio: androidx.compose.runtime.MutableState<Boolean>,
    private val activationEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val activationCodes: androidx.compose.runtime.MutableState<List<String>>,
    private val activationRequireEveryTime: androidx.compose.runtime.MutableState<Boolean>,
    private val announcementEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val announcementTitle: androidx.compose.runtime.MutableState<String>,
    private val announcementContent: androidx.compose.runtime.MutableState<String>,
    private val announcementLink: androidx.compose.runtime.MutableState<String>,
    private val bgmEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val bgmConfig: androidx.compose.runtime.MutableState<BgmConfig>,
    private val progress: androidx.compose.runtime.MutableState<Int>,
    private val progressText: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
                                            // 在协程中创建快捷方式，失败时以错误结果回调
                                            isProcessing.value = true
                                            scope.launch {
                                                // Any Exception from buildConfig or the cloner lands
                                                // in the catch; because CancellationException is an
                                                // Exception, a cancelled scope also ends there and
                                                // reports an Error.
                                                try {
                                                    val config = buildConfig(
                                                        app, newAppName, newIconPath, newIconUri,
                                                        splashEnabled, splashPath, splashType,
                                                        splashDuration, splashClickToSkip,
                                                        splashVideoStartMs, splashVideoEndMs,
                                                        splashLandscape, splashFillScreen, splashEnableAudio,
                                                        activationEnabled, activationCodes, activationRequireEveryTime,
                                                        announcementEnabled, announcementTitle, announcementContent, announcementLink,
                                                        bgmEnabled, bgmConfig
                                                    )
                                                    // Each progress call launches its own coroutine in
                                                    // scope, so the callback returns without waiting for
                                                    // the state writes.
                                                    val result = cloner.createModifiedShortcut(config) { percent, text ->
                                                        // 在协程内部，progress回调也需要在主线程执行
                                                        scope.launch {
                                                            progress.value = percent
                                                            progressText.value = text
                                                        }
                                                    }
                                                    // onResult receives whatever createModifiedShortcut
                                                    // returns and is called from inside the coroutine in
                                                    // scope.
                                                    onResult(result)
                                                } catch (e: Exception) {
                                                    // A null exception message falls back to
                                                    // Strings.failed, so the Error always carries some
                                                    // text.
                                                    onResult(AppModifyResult.Error(e.message ?: Strings.failed))
                                                }
                                            }
    }
}
