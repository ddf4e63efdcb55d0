/*
 * Starts an APK build from the dialog's current state. It marks the build as running, then, in a
 * coroutine on the given scope, merges the dialog's encryption, isolation and background-run
 * choices into a copy of the app. That copy is built with progress written into two state holders,
 * and the outcome goes to onResult.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.apkbuilder.ApkBuilder
import com.brimevo.core.apkbuilder.BuildResult
import com.brimevo.core.i18n.Strings
import com.brimevo.core.isolation.IsolationConfig
import com.brimevo.data.model.ApkEncryptionConfig
import com.brimevo.data.model.ApkExportConfig
import com.brimevo.data.model.BackgroundRunExportConfig
import com.brimevo.data.model.WebApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** BuildApkDialog 开始构建的回调 */
internal class BuildApkDialogStartAction(
    private val scope: CoroutineScope,
    private val isBuilding: MutableState<Boolean>,
    private val webApp: WebApp,
    private val apkBuilder: ApkBuilder,
    private val onResult: (String) -> Unit,
    private val encryptionConfig: MutableState<ApkEncryptionConfig>,
    private val isolationConfig: MutableState<IsolationConfig>,
    private val backgroundRunEnabled: MutableState<Boolean>,
    private val backgroundRunConfig: MutableState<BackgroundRunExportConfig>,
    private val progress: MutableState<Int>,
    private val progressText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // This is set before launching, so the dialog shows the building state before the
        // coroutine starts running.
        isBuilding.value = true
        scope.launch {
            // If the app has no export config, a default ApkExportConfig is used as the base, and
            // the four dialog values overwrite its fields. The original webApp stays unchanged.
            val app =
                webApp.copy(
                    apkExportConfig =
                        (
                            webApp.apkExportConfig
                                ?: ApkExportConfig()
                        ).copy(
                            encryptionConfig = encryptionConfig.value,
                            isolationConfig = isolationConfig.value,
                            backgroundRunEnabled = backgroundRunEnabled.value,
                            backgroundRunConfig = backgroundRunConfig.value
                        )
                )

            // Each progress callback writes the percent and text into state, so the dialog can
            // redraw them while the build runs.
            val result =
                apkBuilder.buildApk(app) { percent, text ->

                    progress.value = percent
                    progressText.value = text
                }
            // Only Success and Error are handled; any other result leaves onResult uncalled.
            if (result is BuildResult.Success) {
                // Installation is started before the success message is sent, and that message is
                // fixed text rather than a Strings entry.
                apkBuilder.installApk(result.apkFile)
                onResult("APK 构建成功，正在启动安装...")
            } else if (result is BuildResult.Error) {
                // The builder's error message is appended after the localized failure label and a
                // colon.
                onResult(Strings.buildFailed + ": " + result.message)
            }
        }
    }
}
