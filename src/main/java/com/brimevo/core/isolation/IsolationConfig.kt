/*
 * Holds the isolation switches of an exported app. Each of the four presets turns on everything
 * the one before it does and adds more.
 */
package com.brimevo.core.isolation

/** Isolation of an exported app, with the four presets the isolation card offers. */
data class IsolationConfig(
    val dataPathIsolation: Boolean = false,
    val enableFingerprintRandomization: Boolean = false,
    val enableAppSpoof: Boolean = false,
    val drmPrivacyEnabled: Boolean = false,
    val fingerprintConfig: FingerprintConfig = FingerprintConfig()
) {
    companion object {
        val DISABLED = IsolationConfig()
        val BASIC = IsolationConfig(dataPathIsolation = true)
        /**
         * Adds fingerprint randomization with CPU and memory randomizing on top of BASIC's data
         * path isolation.
         */
        val STANDARD = BASIC.copy(enableFingerprintRandomization = true, fingerprintConfig = FingerprintConfig(randomizeCpuMemory = true))
        /**
         * Positional order: data path isolation, fingerprint randomization, app spoof, DRM
         * privacy; all four are on.
         */
        val MAXIMUM = IsolationConfig(true, true, true, true, FingerprintConfig(randomizeCpuMemory = true, masqueradeGpu = true))
    }
}

data class FingerprintConfig(val randomizeCpuMemory: Boolean = false, val masqueradeGpu: Boolean = false)
