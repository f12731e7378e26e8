/*
 * Writes a catalog context and its package source records as versioned JSON and rebuilds them,
 * with parse returning null rather than throwing on unusable input.
 */
package com.elroren.data.plugin.runtime

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal data class CatalogCache(
    val context: StableCatalogContext,
    val items: List<PackageSourceRecord>,
) {
    fun toJson(): JsonObject =
        buildJsonObject {
            // parse accepts only version 1, so changing this number needs a matching change there.
            put("schemaVersion", 1)
            put("accountId", context.accountId)
            putNullableString("organizationId", context.organizationId)
            put("scopeKind", context.scopeKind)
            putNullableString("scopeId", context.scopeId)
            putJsonArray("items") {
                items.forEach { add(it.toJson()) }
            }
        }

    companion object {
        fun parse(raw: String): CatalogCache? {
            val root =
                try {
                    // Malformed text throws SerializationException and non-object JSON fails the
                    // cast, and both cases return null.
                    CatalogJson.parseToJsonElement(raw) as? JsonObject
                } catch (e: SerializationException) {
                    null
                } ?: return null
            if (root.int("schemaVersion") != 1) return null
            // A missing accountId or scopeKind rejects the whole cache, while organizationId and
            // scopeId may be absent.
            val context =
                StableCatalogContext(
                    accountId = root.string("accountId") ?: return null,
                    organizationId = root.string("organizationId"),
                    scopeKind = root.string("scopeKind") ?: return null,
                    scopeId = root.string("scopeId"),
                )
            // Entries that are not objects or fail to parse are skipped.
            val items =
                (root["items"] as? JsonArray)?.mapNotNull { (it as? JsonObject)?.let(PackageSourceRecord::parse) }
                    ?: return null
            // An empty items array yields an empty cache; only a missing or non-array items field
            // returns null.
            return CatalogCache(context, items)
        }
    }
}
