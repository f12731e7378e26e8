/*
 * Immutable breadcrumb that renders itself as a JSON object and caches the UTF-8 byte size of that
 * rendering.
 */
package com.elroren.runtime.stability

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal data class StabilityBreadcrumb(
    val type: String,
    val category: String,
    val message: String,
    val timestampMillis: Long,
    val data: Map<String, String> = emptyMap(),
) {
    // Size in bytes of the UTF-8 encoded JSON form.
    val encodedBytes: Int by lazy {
        // Computed once on first access and reused after that.
        toJson().toString().encodeToByteArray().size
    }

    fun toJson(): JsonObject = buildJsonObject {
        put("type", type)
        put("category", category)
        put("message", message)
        // The timestamp is written as a JSON number; the other fields are written as strings.
        put("timestamp", timestampMillis)
        // An empty map adds no data key at all, rather than an empty object.
        if (data.isNotEmpty()) {
            put("data", buildJsonObject {
                data.forEach { (key, value) -> put(key, value) }
            })
        }
    }
}
