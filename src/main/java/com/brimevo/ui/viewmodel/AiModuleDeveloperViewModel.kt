package com.brimevo.ui.viewmodel

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// ========== DataStore ==========
private val Context.moduleDeveloperDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "module_developer_prefs"
)
