/*
 * Collects the modify screen's editable state holders, turns them into one clone configuration,
 * runs the cloner and reports a single outcome through onResult. While cloning runs, each progress
 * report is copied into progress and progressText. run is a suspend function, so it must be called
 * from a coroutine.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brimevo.core.appmodifier.AppCloner
import com.brimevo.core.appmodifier.AppModifyResult
import com.brimevo.core.appmodifier.InstalledAppInfo
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BgmConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * State Installation Action
 * Manages app cloning and installation process, statefully holds all necessary parameters
 */
internal class AppModifyInstallAction(
    private val appCloner: AppCloner,
    private val onResult: (AppModifyResult) -> Unit,
    private val app: InstalledAppInfo,
    private val newAppName: MutableState<String>,
    private val newIconPath: MutableState<String?>,
    private val newIconUri: MutableState<Uri?>,
    private val splashEnabled: MutableState<Boolean>,
    private val splashPath: MutableState<String?>,
    private val splashType: MutableState<String>,
    private val splashDuration: MutableIntState,
    private val splashClickToSkip: MutableState<Boolean>,
    private val splashVideoStartMs: MutableLongState,
    private val splashVideoEndMs: MutableLongState,
    private val splashLandscape: MutableState<Boolean>,
    private val splashFillScreen: MutableState<Boolean>,
    private val splashEnableAudio: MutableState<Boolean>,
    private val activationEnabled: MutableState<Boolean>,
    private val activationCodes: MutableState<List<String>>,
    private val activationRequireEveryTime: MutableState<Boolean>,
    private val announcementEnabled: MutableState<Boolean>,
    private val announcementTitle: MutableState<String>,
    private val announcementContent: MutableState<String>,
    private val announcementLink: MutableState<String>,
    private val bgmEnabled: MutableState<Boolean>,
    private val bgmConfig: MutableState<BgmConfig>,
    private val scope: CoroutineScope,
    private val progress: MutableState<Int>,
    private val progressText: MutableState<String>
) {
    suspend fun run() {
        try {
            // The state holders themselves are passed, not their values, so buildConfig sees
            // whatever they hold when it reads them.
            val config = buildConfig(
                app, newAppName, newIconPath, newIconUri,
                splashEnabled, splashPath, splashType, splashDuration, splashClickToSkip,
                splashVideoStartMs, splashVideoEndMs, splashLandscape, splashFillScreen,
                splashEnableAudio, activationEnabled, activationCodes, activationRequireEveryTime,
                announcementEnabled, announcementTitle, announcementContent, announcementLink,
                bgmEnabled, bgmConfig
            )

            // Each progress report launches its own coroutine on scope, so the two state writes
            // happen in that scope's context rather than inside the cloner's callback.
            val result = appCloner.cloneAndInstall(config) { percent, text ->
                scope.launch {
                    progress.value = percent
                    progressText.value = text
                }
            }
            // Success or failure from the cloner is passed on as returned; only thrown exceptions
            // take the catch path.
            onResult(result)
        } catch (e: Exception) {
            // Any exception from building the config or cloning becomes an Error result with its
            // message, or Strings.failed when it has none, so onResult is reached whenever run
            // ends normally.
            onResult(AppModifyResult.Error(e.message ?: Strings.failed))
        }
    }
}
