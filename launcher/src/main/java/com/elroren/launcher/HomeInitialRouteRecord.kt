/*
 * Carries a stored route with its owner ids and write time, turned to and from a flat JSON object.
 * encode and decode use the same four keys, so a record survives storage unchanged.
 */
package com.elroren.launcher

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

data class HomeInitialRouteRecord(
    val route: String,
    val userId: String,
    val organizationId: String,
    val timestampMillis: Long,
) {
    fun encode(): String = JsonObject(
        mapOf(
            "route" to JsonPrimitive(route),
            "userId" to JsonPrimitive(userId),
            "organizationId" to JsonPrimitive(organizationId),
            "timestampMillis" to JsonPrimitive(timestampMillis),
        ),
    ).toString()

    companion object {
        // Bad JSON or a top-level non-object gives null. Missing or null fields become empty
        // strings, and a missing timestamp becomes 0, which read then sees as stale.
        fun decode(value: String): HomeInitialRouteRecord? = runCatching {
            val element = Json.parseToJsonElement(value).jsonObject
            HomeInitialRouteRecord(
                route = element["route"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                userId = element["userId"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                organizationId = element["organizationId"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                timestampMillis = element["timestampMillis"]?.jsonPrimitive?.longOrNull ?: 0L,
            )
        }.getOrNull()
    }
}
