/*
 * Accepts any ApkExportConfig and ignores it, so a change has no effect.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.ApkExportConfig

/** WebViewConfigCard 中导出配置变更的默认空回调。 */
internal object IgnoreApkExportConfigChange : (ApkExportConfig) -> Unit {

    override fun invoke(config: ApkExportConfig) = Unit
}
