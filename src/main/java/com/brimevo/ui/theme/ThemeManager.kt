/*
 * Persists the theme settings in a preferences DataStore, one key per setting, and exposes them as
 * a Flow of Settings for the UI to collect. Each setter writes a single key in its own edit, so
 * settings change independently. Enums are stored by entry name and read back by matching that
 * name, with the Settings default for anything missing or unmatched. getInstance keeps one manager
 * per process, so every caller shares the same data store.
 */
package com.brimevo.ui.theme

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate yields one DataStore per process for this file name; the file name and the key
 * names below are what is stored on disk, so changing either drops saved settings.
 */
private val Context.themeDataStore: DataStore<Preferences> by preferencesDataStore(name = "theme_prefs")

/** 保存主题设置（DataStore）：主题、界面模式、深色模式、动画、粒子、音效与触感 */
class ThemeManager private constructor(context: Context) {
    /** STANDARD draws the plain particle backgrounds, ENHANCED the sensor-driven ones of ui/theme/enhanced. */
    enum class UiMode { STANDARD, ENHANCED }

    enum class DarkModeSettings { SYSTEM, LIGHT, DARK }

    // Durations in milliseconds, used as the tween length of the screen transitions.
    enum class AnimationSpeed(val durationMillis: Int) { SLOW(500), NORMAL(300), FAST(150) }

    // Defaults serve both a fresh install and any missing key: particles and sound start off,
    // animations and haptics on.
    data class Settings(
        val themeType: AppThemeType = AppThemeType.entries.first(),
        val uiMode: UiMode = UiMode.STANDARD,
        val darkMode: DarkModeSettings = DarkModeSettings.SYSTEM,
        val enableAnimations: Boolean = true,
        val animationSpeed: AnimationSpeed = AnimationSpeed.NORMAL,
        val enableParticles: Boolean = false,
        val enableSound: Boolean = false,
        val enableHaptics: Boolean = true,
    )

    // Only the application context reaches the data store, and the constructor's context is not
    // kept as a field, so the singleton holds no Activity.
    private val dataStore = context.applicationContext.themeDataStore

    /** The stored settings; a value missing or no longer known reads as its default. */
    val settings: Flow<Settings> = dataStore.data.map { prefs ->
        val default = Settings()
        // A fresh default Settings is built per emission for the fallbacks. Each stored name is
        // compared with every entry: a stored "OCEAN" yields OCEAN, while no value or a name no
        // entry has yields the default.
        Settings(
            themeType = AppThemeType.entries.find { it.name == prefs[KEY_THEME] } ?: default.themeType,
            uiMode = UiMode.entries.find { it.name == prefs[KEY_UI_MODE] } ?: default.uiMode,
            darkMode = DarkModeSettings.entries.find { it.name == prefs[KEY_DARK_MODE] } ?: default.darkMode,
            enableAnimations = prefs[KEY_ANIMATIONS] ?: default.enableAnimations,
            animationSpeed = AnimationSpeed.entries.find { it.name == prefs[KEY_ANIMATION_SPEED] } ?: default.animationSpeed,
            enableParticles = prefs[KEY_PARTICLES] ?: default.enableParticles,
            enableSound = prefs[KEY_SOUND] ?: default.enableSound,
            enableHaptics = prefs[KEY_HAPTICS] ?: default.enableHaptics,
        )
    }

    // Each setter suspends until its edit is written, after which the settings flow emits the
    // updated Settings.
    suspend fun setThemeType(type: AppThemeType) { dataStore.edit { it[KEY_THEME] = type.name } }

    suspend fun setUiMode(mode: UiMode) { dataStore.edit { it[KEY_UI_MODE] = mode.name } }

    suspend fun setDarkMode(mode: DarkModeSettings) { dataStore.edit { it[KEY_DARK_MODE] = mode.name } }

    suspend fun setEnableAnimations(enabled: Boolean) { dataStore.edit { it[KEY_ANIMATIONS] = enabled } }

    suspend fun setAnimationSpeed(speed: AnimationSpeed) { dataStore.edit { it[KEY_ANIMATION_SPEED] = speed.name } }

    suspend fun setEnableParticles(enabled: Boolean) { dataStore.edit { it[KEY_PARTICLES] = enabled } }

    suspend fun setEnableSound(enabled: Boolean) { dataStore.edit { it[KEY_SOUND] = enabled } }

    suspend fun setEnableHaptics(enabled: Boolean) { dataStore.edit { it[KEY_HAPTICS] = enabled } }

    companion object {
        private val KEY_THEME = stringPreferencesKey("theme_type")
        private val KEY_UI_MODE = stringPreferencesKey("ui_mode")
        private val KEY_DARK_MODE = stringPreferencesKey("dark_mode")
        private val KEY_ANIMATIONS = booleanPreferencesKey("enable_animations")
        private val KEY_ANIMATION_SPEED = stringPreferencesKey("animation_speed")
        private val KEY_PARTICLES = booleanPreferencesKey("enable_particles")
        private val KEY_SOUND = booleanPreferencesKey("enable_sound")
        private val KEY_HAPTICS = booleanPreferencesKey("enable_haptics")

        /**
         * Volatile makes an instance written inside the lock visible to threads that read it
         * outside.
         */
        @Volatile
        private var instance: ThemeManager? = null

        /**
         * Double-checked: the fast path reads without locking, and the second check inside
         * synchronized keeps two racing first calls from making two managers; later calls ignore
         * their context.
         */
        fun getInstance(context: Context): ThemeManager =
            instance ?: synchronized(this) { instance ?: ThemeManager(context).also { instance = it } }
    }
}
