package com.elroren.launcher

import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException

/**
 * Clipboard setting stored globally.
 *
 * The account id is intentionally ignored, so one setting applies to every account.
 * Reads that fail fall back to enabled.
 */
class GlobalClipboardEnabledStore(
    private val keyValueStore: CozeKeyValueStore
) : ClipboardEnabledStore {
    /**
     * A missing key counts as enabled, the same as a failed read.
     */
    override suspend fun isEnabled(accountId: String): Boolean = try {
        keyValueStore.getBoolean("clipboard_enabled") ?: true
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed by the enabled fallback below.
        throw e
    } catch (e: Throwable) {
        true
    }

    override suspend fun setEnabled(accountId: String, enabled: Boolean) {
        // Write failures propagate to the caller, unlike read failures.
        keyValueStore.putBoolean("clipboard_enabled", enabled)
    }
}
