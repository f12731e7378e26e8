/*
 * Holds one page of agent items together with a paging cursor and a more-pages flag, and converts
 * it to and from an ObjectValue. The Kotlin names nextCursor and hasMore map to the snake_case
 * keys next_cursor and has_more in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DesktopListDesktopAgentsData(
    val list: List<AgentDeviceBindingAgentItem>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "list" to bamValueOrNull(list),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DesktopListDesktopAgentsData? {
            if (json == null) return null
            // The list is read in two layers: readList walks the array and readObject turns each
            // element into an AgentDeviceBindingAgentItem through that type's own fromJson.
            return DesktopListDesktopAgentsData(
                list = readList(json.fields["list"]) { readObject(it) { item ->
                    AgentDeviceBindingAgentItem.fromJson(item)
                } },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
