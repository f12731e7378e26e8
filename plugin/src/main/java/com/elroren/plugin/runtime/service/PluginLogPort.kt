package com.elroren.plugin.runtime.service

/** Writes plugin log records. */
fun interface PluginLogPort {
    /**
     * Writes one record per call and suspends, so it must be called from a coroutine.
     */
    suspend fun write(record: PluginLogRecord)
}
