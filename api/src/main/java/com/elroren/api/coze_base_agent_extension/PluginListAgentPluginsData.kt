/*
 * Holds one page of agent plugins: a list of PluginPluginSummary items, a next_cursor string and a
 * has_more flag. fromJson builds the list with nested readers, and toJson writes each field under
 * its JSON key.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginListAgentPluginsData(val items: List<PluginPluginSummary>? = null, val nextCursor: String? = null, val hasMore: Boolean? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginListAgentPluginsData? {
            if (json == null) return null
            // readList walks the items array, and readObject hands each element to
            // PluginPluginSummary.fromJson. next_cursor and has_more are read as a string and a
            // boolean.
            return PluginListAgentPluginsData(readList(json.fields["items"]) { value -> readObject(value) { value -> PluginPluginSummary.fromJson(value) } }, readString(json.fields["next_cursor"]), readBoolean(json.fields["has_more"]))
        }
    }

    /**
     * The items list is passed to bamValueOrNull as a whole.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
    )
}
