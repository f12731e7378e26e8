package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonElement

/**
 * Equality and hashCode still compare data, though toString leaves it out.
 */
data class PluginLogRecord(
    val level: PluginLogLevel,
    val logger: String?,
    val dataKind: PluginLogDataKind,
    val data: JsonElement? = null,
) {
    // The payload is left out of the string form.
    override fun toString(): String =
        "PluginLogRecord(level=$level, logger=$logger, dataKind=$dataKind)"
}
