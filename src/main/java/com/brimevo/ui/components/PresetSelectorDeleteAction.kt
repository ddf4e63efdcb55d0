package com.brimevo.ui.components

import android.content.Context
import android.widget.Toast
import com.brimevo.core.extension.ModulePreset
import com.brimevo.core.extension.ModulePresetManager
import com.brimevo.core.i18n.Strings

/**
 * 删除预设并提示已删除
 */
internal class PresetSelectorDeleteAction(
    private val presetManager: ModulePresetManager,
    private val preset: ModulePreset,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        presetManager.deletePreset(preset.id)
        // The toast runs only after deletePreset returns, so a delete that throws shows no toast.
        Toast.makeText(context, Strings.deleted, Toast.LENGTH_SHORT).show()
    }
}
