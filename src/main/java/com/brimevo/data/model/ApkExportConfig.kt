package com.brimevo.data.model

import com.brimevo.core.isolation.IsolationConfig

/** Options for exporting an app as its own APK. */
data class ApkExportConfig(
    val encryptionConfig: ApkEncryptionConfig = ApkEncryptionConfig(),
    val isolationConfig: IsolationConfig = IsolationConfig.DISABLED,
    val backgroundRunEnabled: Boolean = false,
    val backgroundRunConfig: BackgroundRunExportConfig = BackgroundRunExportConfig()
)

/** The APK's encryption options; it holds none yet, so any two are equal. */
class ApkEncryptionConfig {
    /**
     * Every instance equals every other, so ApkExportConfig copies compare by their other fields
     * alone.
     */
    override fun equals(other: Any?) = other is ApkEncryptionConfig
    /**
     * A fixed hash keeps equal instances hashing alike, as equals requires.
     */
    override fun hashCode() = 0
}

data class BackgroundRunExportConfig(
    val keepAlive: Boolean = false,
    val showNotification: Boolean = true,
    val notificationTitle: String = "",
    val notificationContent: String = ""
)
