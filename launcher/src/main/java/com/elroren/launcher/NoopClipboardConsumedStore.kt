/*
 * Clipboard consumed store that keeps nothing: load always returns null, and save discards its
 * input.
 */
package com.elroren.launcher

internal object NoopClipboardConsumedStore : ClipboardConsumedStore {
    override suspend fun load(): ClipboardConsumedState? = null

    override suspend fun save(state: ClipboardConsumedState) = Unit
}
