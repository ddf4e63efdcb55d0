/*
 * Writes each received encryption config into the shared state, replacing the earlier one. The
 * start action reads that state when the build begins.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.ApkEncryptionConfig

/** BuildApkDialog 加密配置变更回调 */
internal class EncryptionConfigChangeHandler(
    private val encryptionConfig: MutableState<ApkEncryptionConfig>
) : (ApkEncryptionConfig) -> Unit {
    override fun invoke(config: ApkEncryptionConfig) {
        encryptionConfig.value = config
    }
}
