/*
 * Persists whether the home create onboarding tooltip was dismissed, using one boolean key in a
 * key-value store. Read and write failures are logged, not thrown.
 */
package com.elroren.launcher

import com.elroren.runtime.kv.CozeKeyValueStore

internal class HomeCreateOnboardingStore(
    private val keyValueStore: CozeKeyValueStore,
    private val logWarning: (String) -> Unit,
) {
    /**
     * A failed read counts as not dismissed, so the tooltip can show again.
     */
    suspend fun isDismissed(): Boolean = try {
        keyValueStore.getBoolean(HOME_CREATE_ONBOARDING_DISMISSED_KEY) == true
    } catch (error: Throwable) {
        logWarning("Home create onboarding read failed: ${error.message.orEmpty()}")
        false
    }

    suspend fun markDismissed() {
        try {
            keyValueStore.putBoolean(HOME_CREATE_ONBOARDING_DISMISSED_KEY, true)
        } catch (error: Throwable) {
            logWarning("Home create onboarding write failed: ${error.message.orEmpty()}")
        }
    }
}
