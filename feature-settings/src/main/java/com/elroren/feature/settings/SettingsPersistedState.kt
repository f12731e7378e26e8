package com.elroren.feature.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

private const val SettingsPersistedStateFile = "coze_settings_ui_state"

@Composable
private fun settingsPersistedPreferences(): SharedPreferences =
    LocalContext.current.getSharedPreferences(SettingsPersistedStateFile, Context.MODE_PRIVATE)

/** A flag kept across launches under key: its current value and its setter, which saves it. */
@Composable
internal fun rememberPersistedBoolean(key: String, defaultValue: Boolean): Pair<Boolean, (Boolean) -> Unit> {
    val preferences = settingsPersistedPreferences()
    val state = remember(key) { mutableStateOf(preferences.getBoolean(key, defaultValue)) }
    return state.value to { value ->
        state.value = value
        preferences.edit().putBoolean(key, value).apply()
    }
}

/** A number kept across launches under key: its current value and its setter, which saves it. */
@Composable
internal fun rememberPersistedLong(key: String, defaultValue: Long): Pair<Long, (Long) -> Unit> {
    val preferences = settingsPersistedPreferences()
    val state = remember(key) { mutableStateOf(preferences.getLong(key, defaultValue)) }
    return state.value to { value ->
        state.value = value
        preferences.edit().putLong(key, value).apply()
    }
}
