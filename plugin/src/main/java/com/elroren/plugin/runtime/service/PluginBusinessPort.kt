package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonElement

/** Plugin Meta-IR 契约对应的 Business 入口。 */
interface PluginBusinessPort {
    /** [invoke] accepts only IDs declared by the shipped Plugin Meta-IR. */
    val definitionIds: Set<String>

    /**
     * Both input and result are nullable, so a missing value is kept distinct from JsonNull.
     */
    suspend fun invoke(definitionId: String, input: JsonElement?): JsonElement?

    suspend fun release()
}
