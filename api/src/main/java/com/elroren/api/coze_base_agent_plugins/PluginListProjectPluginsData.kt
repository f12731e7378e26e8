/*
 * Holds one page of project plugins plus a cursor and a has_more flag, and converts it to and from
 * the Bam JSON object model. toJson writes the three fields under snake_case keys. fromJson reads
 * the same keys back and decodes each list element as an object through
 * PluginProjectPluginItem.fromJson.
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

data class PluginListProjectPluginsData(
    val items: List<PluginProjectPluginItem>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("items" to bamValueOrNull(items), "next_cursor" to bamValueOrNull(nextCursor), "has_more" to bamValueOrNull(hasMore))

    companion object {
        // A null source yields null. Otherwise each field is read by its own key, independently of
        // the others.
        fun fromJson(source: BamValue.ObjectValue?): PluginListProjectPluginsData? = source?.let {
            PluginListProjectPluginsData(
                items = readList(it.fields["items"]) { value -> readObject(value) { item -> PluginProjectPluginItem.fromJson(item) } },
                nextCursor = readString(it.fields["next_cursor"]),
                hasMore = readBoolean(it.fields["has_more"]),
            )
        }
    }
}
