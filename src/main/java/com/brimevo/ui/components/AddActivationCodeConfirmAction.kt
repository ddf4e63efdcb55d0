/*
 * Confirm handler for the add dialog. It reads the dialog's state holders, turns the chosen type,
 * day count and usage limit into optional limits, and then passes exactly one ActivationCode to
 * onConfirm. That code is built from the trimmed custom text or comes from the application's
 * activationManager.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

import com.brimevo.BrimeVoApplication
import com.brimevo.core.activation.ActivationCode
import com.brimevo.core.activation.ActivationCodeType

import java.util.concurrent.TimeUnit

/* 对话框添加按钮 */

internal class AddActivationCodeConfirmAction(
    private val onConfirm: (ActivationCode) -> Unit,
    private val codeType: MutableState<ActivationCodeType>,
    private val timeLimitDays: MutableState<String>,
    private val usageLimit: MutableState<String>,
    private val useCustomCode: MutableState<Boolean>,
    private val customCode: MutableState<String>,
    private val note: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // 生成激活码
        val expiresAt = when (getCodeType(codeType)) {
            // Only TIME_LIMITED and COMBINED carry a time value, converted from days to
            // milliseconds (30 gives 2,592,000,000). A blank or unparsable day count gives null.
            ActivationCodeType.TIME_LIMITED, ActivationCodeType.COMBINED -> {
                val daysLong = getTimeLimitDays(timeLimitDays).toLongOrNull()
                daysLong?.let {
                    TimeUnit.DAYS.toMillis(it)
                }
            }
            else -> null
        }

        // Usage count follows the same pattern: only COMBINED and USAGE_LIMITED parse it, and an
        // empty or Int-overflowing string yields null.
        val maxUsages = when (getCodeType(codeType)) {
            ActivationCodeType.COMBINED, ActivationCodeType.USAGE_LIMITED ->
                getUsageLimit(usageLimit).toIntOrNull()
            else -> null
        }

        // 如果使用自定义激活码
        if (getUseCustomCode(useCustomCode) &&getCustomCode(customCode).isNotBlank()) {
            // The custom path needs both the toggle and non-blank text; otherwise the manager
            // generates the code. A blank note becomes null in both paths.
            onConfirm(
                ActivationCode(
                    code = getCustomCode(customCode).trim(),
                    type = getCodeType(codeType),
                    expiresAt = expiresAt,
                    maxUsages = maxUsages,
                    note = getNote(note).takeIf { it.isNotBlank() }
                )
            )
        } else {
            // 由 ActivationManager 生成激活码
            val generatedCode = BrimeVoApplication.instance.activationManager.generateActivationCode(
                type = getCodeType(codeType),
                expiresAt = expiresAt,
                maxUsages = maxUsages,
                note = getNote(note).takeIf { it.isNotBlank() }
            )
            onConfirm(generatedCode)
        }
    }
}
