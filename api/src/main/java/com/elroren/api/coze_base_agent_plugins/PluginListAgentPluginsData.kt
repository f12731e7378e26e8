/*
 * Holds a list of agent plugin summaries plus next_cursor and has_more values, and converts them
 * to and from a BamValue object. toJson and fromJson use the same snake_case keys for the cursor
 * and the flag.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginListAgentPluginsData(
    val items: List<PluginPluginSummary>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginListAgentPluginsData? {
            if (json == null) return null
            return PluginListAgentPluginsData(
                items = readList(json.fields["items"]) { value ->
                    readObject(value) { PluginPluginSummary.fromJson(it) }
                },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
