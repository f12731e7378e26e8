/*
 * Holds one page of a plugin listing and converts it to and from the Bam JSON object model. Each
 * entry in items is parsed on its own through PluginPluginSummary.fromJson, while nextCursor and
 * hasMore are copied as plain string and boolean fields.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PluginListMyPluginsData(
    val items: List<PluginPluginSummary>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Keys are written in snake_case, so next_cursor and has_more must match the names fromJson
     * reads back.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "items" to bamValueOrNull(items),
            "next_cursor" to bamValueOrNull(nextCursor),
            "has_more" to bamValueOrNull(hasMore),
        )
    companion object {
        // Returns null only when the input object itself is null; a missing key leaves its
        // property at whatever the read helper gives for an absent field.
        fun fromJson(json: BamValue.ObjectValue?): PluginListMyPluginsData? {
            val obj = json ?: return null
            return PluginListMyPluginsData(
                items = readList(obj.fields["items"]) { value -> readObject(value) { PluginPluginSummary.fromJson(it) } },
                nextCursor = readString(obj.fields["next_cursor"]),
                hasMore = readBoolean(obj.fields["has_more"]),
            )
        }
    }
}
