package com.elroren.inputarea

import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes one read-only snapshot stream to plugin presenter logic.
 */
public interface PluginSource<TSnapshot> {
    /**
     * StateFlow always holds a value, so presenters can read it before any refresh.
     */
    public val snapshot: StateFlow<TSnapshot>

    /**
     * Requests fresh data without declaring how refresh is implemented.
     */
    public suspend fun refresh() {}

    /**
     * Releases resources owned by the source.
     */
    public fun close() {}
}
