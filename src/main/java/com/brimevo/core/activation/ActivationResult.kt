package com.brimevo.core.activation

/** The answer of [ActivationManager.verifyActivationCode]; only [Success] unlocks the app. */
sealed class ActivationResult {
    /**
     * Success is the only result after which verification stores anything.
     */
    object Success : ActivationResult()

    /** The code is none of the app's stored codes (or no code is stored at all). */
    object Invalid : ActivationResult()

    /** A time-limited code whose period, counted from its first use on this device, has passed. */
    object Expired : ActivationResult()

    /** A usage-limited code that has been used as often as it allows. */
    object UsageLimitReached : ActivationResult()
}
