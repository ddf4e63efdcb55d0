package com.brimevo.core.activation

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.security.SecureRandom

private val Context.activationDataStore: DataStore<Preferences> by preferencesDataStore(name = "activation")

/**
 * Checks activation codes against an app's stored codes and keeps, per app, whether it is activated.
 * A code's [ActivationCode.expiresAt] is a length of time (as the add-code dialog builds it), counted from
 * the code's first use on this device; [ActivationCode.maxUsages] counts successful activations with it.
 * Nothing passes without a stored code that matches.
 */
class ActivationManager(context: Context, private val clock: () -> Long = System::currentTimeMillis) {
    private val dataStore = context.applicationContext.activationDataStore
    private val gson = Gson()
    private val random = SecureRandom()

    /** A new code of [type] with a random text such as "K7QX-M2PD-9WHT-4RVB". */
    fun generateActivationCode(
        type: ActivationCodeType,
        expiresAt: Long? = null,
        maxUsages: Int? = null,
        note: String? = null
    ): ActivationCode {
        // Four groups of four symbols from a 32-symbol alphabet give 16 characters, which is 80
        // random bits.
        val text = (0 until 4).joinToString("-") { (0 until 4).map { ALPHABET[random.nextInt(ALPHABET.length)] }.joinToString("") }
        return ActivationCode(code = text, type = type, expiresAt = expiresAt, maxUsages = maxUsages, note = note)
    }

    /**
     * [validCodes] as the runtimes keep them: each a plain code (no limit) or an [ActivationCode] as Gson JSON.
     */
    suspend fun verifyActivationCode(appId: Long, code: String, validCodes: List<String>): ActivationResult =
        verifyActivationCode(appId, code, validCodes.map(::decode))

    @JvmName("verifyActivationCodeList")
    suspend fun verifyActivationCode(appId: Long, code: String, codes: List<ActivationCode>): ActivationResult {
        val input = code.trim()
        // Both sides are trimmed and blank input matches nothing, not even a blank stored code.
        // With duplicate codes, the first one wins.
        val match = codes.firstOrNull { input.isNotEmpty() && it.code.trim() == input } ?: return ActivationResult.Invalid
        val now = clock()
        var result: ActivationResult = ActivationResult.Success
        // Reading and writing the counters inside one edit means concurrent checks of the same
        // code see each other's counts. With no stored first use, this attempt is the first use
        // and the elapsed time is 0.
        dataStore.edit { prefs ->
            val firstUse = prefs[firstUseKey(appId, match.code)] ?: now
            val uses = prefs[usesKey(appId, match.code)] ?: 0
            result = when {
                // For example, with expiresAt 86_400_000 (one day) and a first use at t, any check
                // from t + 86_400_000 on is Expired.
                match.hasTimeLimit() && match.expiresAt != null && now - firstUse >= match.expiresAt -> ActivationResult.Expired
                match.hasUsageLimit() && match.maxUsages != null && uses >= match.maxUsages -> ActivationResult.UsageLimitReached
                else -> ActivationResult.Success
            }
            // Only success writes anything: a failed attempt neither starts the clock nor counts a
            // use.
            if (result == ActivationResult.Success) {
                prefs[firstUseKey(appId, match.code)] = firstUse
                prefs[usesKey(appId, match.code)] = uses + 1
                prefs[activatedKey(appId)] = true
                // The matched code is stored whole, so getActivationStatus can recheck its time
                // limit without the app's code list.
                prefs[activeCodeKey(appId)] = gson.toJson(match)
            }
        }
        return result
    }

    /** Whether [appId] is activated with a code whose time has not run out since its first use. */
    fun getActivationStatus(appId: Long): Flow<Boolean> = dataStore.data.map { prefs ->
        if (prefs[activatedKey(appId)] != true) return@map false
        // A missing active code, or a missing first use for it, counts as not activated.
        val active = prefs[activeCodeKey(appId)]?.let(::decode) ?: return@map false
        val firstUse = prefs[firstUseKey(appId, active.code)] ?: return@map false
        // clock() is read only when the stored data changes, so this flow does not turn false on
        // its own when the time runs out.
        !(active.hasTimeLimit() && active.expiresAt != null && clock() - firstUse >= active.expiresAt)
    }

    private fun decode(value: String): ActivationCode =
        if (value.trimStart().startsWith("{")) {
            // Gson can set code to null despite the non-null type. JSON that fails to parse, or
            // has no code, is treated as plain code text.
            runCatching { gson.fromJson(value, ActivationCode::class.java) }.getOrNull()?.takeIf { it.code != null }
                ?: ActivationCode(code = value)
        } else {
            ActivationCode(code = value)
        }

    private fun ActivationCode.hasTimeLimit() = type == ActivationCodeType.TIME_LIMITED || type == ActivationCodeType.COMBINED
    private fun ActivationCode.hasUsageLimit() = type == ActivationCodeType.USAGE_LIMITED || type == ActivationCodeType.COMBINED

    private fun activatedKey(appId: Long) = booleanPreferencesKey("activated_$appId")
    private fun activeCodeKey(appId: Long) = stringPreferencesKey("active_code_$appId")
    // The code text is part of the key, so first use and use counts are kept per app and per code.
    private fun firstUseKey(appId: Long, code: String) = longPreferencesKey("first_use_${appId}_$code")
    private fun usesKey(appId: Long, code: String) = intPreferencesKey("uses_${appId}_$code")

    private companion object {
        // No 0/O or 1/I, which are easily mistaken when typed.
        const val ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    }
}
