/*
 * Events for walking an archive: entry start, byte chunks, entry end and completion.
 */
package com.elroren.runtime.plugin

sealed interface PluginResourceArchiveEvent {
    data class EntryStart(val entry: PluginArchiveEntry) : PluginResourceArchiveEvent
    class Chunk(bytes: ByteArray) : PluginResourceArchiveEvent {
        /**
         * The copy keeps later changes to the caller's array out of the event.
         */
        val bytes: ByteArray = bytes.copyOf()
    }
    data object EntryEnd : PluginResourceArchiveEvent
    data object Complete : PluginResourceArchiveEvent
}
