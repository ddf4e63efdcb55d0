/*
 * Pairs each encryption strength level with an iteration count and a display label.
 */
package com.brimevo.core.crypto

/**
 * 加密强度等级
 */
enum class EncryptionLevel(val iterations: Int, val description: String) {
    FAST(5_000, "快速（较低安全性）"),
    STANDARD(10_000, "标准（推荐）"),
    HIGH(50_000, "高强度（较慢）"),
    PARANOID(100_000, "极高强度（很慢）")
}
