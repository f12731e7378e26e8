/*
 * Tracks whether a user has dismissed the model alert for one store, persisting a "1" flag under a
 * key built from store and user. An effect reads the flag whenever the key or storage changes and
 * then marks the state loaded. The dismiss callback updates local state at once and writes the
 * flag in the background. Callers should check loaded before trusting dismissed.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.launch

@Composable
fun useModelAlertDismissed(
    storeKey: String,
    userId: String,
    storage: DraftPersistenceStorage?,
): ModelAlertDismissedState {
    val storageKey = remember(storeKey, userId) {
        if (storeKey.isBlank() || userId.isBlank()) {
            ""
        } else {
            "model_alert_dismissed_${storeKey}_${userId}"
        }
    }
    var loaded by remember(storageKey, storage) {
        // With no key or storage there is nothing to read, so it starts loaded and never
        // dismissed.
        mutableStateOf(storageKey.isBlank() || storage == null)
    }
    var dismissed by remember(storageKey, storage) {
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()

    LaunchedEffect(storageKey, storage) {
        if (storageKey.isBlank() || storage == null) return@LaunchedEffect
        // A failed read is treated as not dismissed.
        dismissed = runCatching {
            storage.getItem(storageKey) == "1"
        }.getOrDefault(false)
        loaded = true
    }

    val dismiss = remember(storageKey, storage, coroutineScope) {
        {
            if (storageKey.isNotBlank() && storage != null) {
                // Set before the write so the alert hides at once; a failed write is swallowed, so
                // the flag may not persist.
                dismissed = true
                coroutineScope.launch {
                    runCatching {
                        storage.setItem(storageKey, "1")
                    }
                }
            }
        }
    }

    return ModelAlertDismissedState(
        loaded,
        dismissed,
        dismiss,
    )
}
