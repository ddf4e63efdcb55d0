package com.brimevo.core.activation

/** expiresAt and maxUsages are null where the type sets no such limit. */
data class ActivationCode(
    val code: String = "",
    val type: ActivationCodeType = ActivationCodeType.PERMANENT,
    val expiresAt: Long? = null,
    val maxUsages: Int? = null,
    val note: String? = null
)

/**
 * COMBINED applies both the time limit and the usage limit.
 */
enum class ActivationCodeType { PERMANENT, TIME_LIMITED, USAGE_LIMITED, COMBINED }
