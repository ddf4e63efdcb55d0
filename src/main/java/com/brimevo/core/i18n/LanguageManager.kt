/*
 * Stores the chosen UI language in a preferences DataStore and exposes it as a Flow. There is one
 * instance per process, built from the application context.
 */
package com.brimevo.core.i18n

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.languageDataStore: DataStore<Preferences> by preferencesDataStore(name = "language_prefs")

/** 保存用户选择的界面语言（DataStore），未选择时为中文 */
class LanguageManager private constructor(context: Context) {
    private val dataStore = context.applicationContext.languageDataStore

    // The language is stored by enum name; a missing or unrecognised name maps to CHINESE.
    val currentLanguageFlow: Flow<AppLanguage> = dataStore.data.map { prefs ->
        AppLanguage.entries.find { it.name == prefs[KEY_LANGUAGE] } ?: AppLanguage.CHINESE
    }

    suspend fun setLanguage(language: AppLanguage) {
        dataStore.edit { it[KEY_LANGUAGE] = language.name }
    }

    companion object {
        private val KEY_LANGUAGE = stringPreferencesKey("app_language")

        @Volatile
        private var instance: LanguageManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the recheck under the lock stops two threads from building two instances.
         */
        fun getInstance(context: Context): LanguageManager =
            instance ?: synchronized(this) { instance ?: LanguageManager(context).also { instance = it } }
    }
}
