/*
 * Maps a plugin-list query between its Kotlin form and a BamValue object keyed by snake_case
 * names. fromJson reads each key from the object's fields map with a reader matched to the
 * property's type, and toJson writes the same nine keys back, so both directions share one key
 * set. The nested plugin type and order-by values are converted by their own fromJson methods.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiGetPlaygroundPluginListRequest(
    val page: kotlin.Double? = null,
    val size: kotlin.Double? = null,
    val name: kotlin.String? = null,
    val pluginIds: kotlin.collections.List<kotlin.String>? = null,
    val pluginTag: kotlin.String? = null,
    val selfCreated: kotlin.Boolean? = null,
    val pluginType: DeveloperApiPluginListPluginType? = null,
    val spaceId: kotlin.String? = null,
    val orderBy: DeveloperApiOrderBy? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the object itself is null; otherwise a key missing from fields
         * hands null to that property's reader.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPlaygroundPluginListRequest? {
            if (json == null) return null
            // plugin_tag is read with the 64-bit integer reader but held in a String property, and
            // toJson writes it back through bamInt64NumberOrNull, so it gets int64 handling in
            // both directions.
            return DeveloperApiGetPlaygroundPluginListRequest(
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                name = readString(json.fields["name"]),
                pluginIds = readList(json.fields["plugin_ids"]) { c -> readString(c) },
                pluginTag = readInt64(json.fields["plugin_tag"]),
                selfCreated = readBoolean(json.fields["self_created"]),
                pluginType = DeveloperApiPluginListPluginType.fromJson(json.fields["plugin_type"]),
                spaceId = readString(json.fields["space_id"]),
                orderBy = DeveloperApiOrderBy.fromJson(json.fields["order_by"]),
            )
        }
    }

    /**
     * Each property is paired with its key on every call; how a null value is written is left to
     * bamValueOrNull and bamObject.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
        "name" to bamValueOrNull(name),
        "plugin_ids" to bamValueOrNull(pluginIds),
        "plugin_tag" to bamInt64NumberOrNull(pluginTag),
        "self_created" to bamValueOrNull(selfCreated),
        "plugin_type" to bamValueOrNull(pluginType),
        "space_id" to bamValueOrNull(spaceId),
        "order_by" to bamValueOrNull(orderBy),
    )
}
