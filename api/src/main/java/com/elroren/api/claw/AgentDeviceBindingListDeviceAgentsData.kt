/*
 * Holds one page of agents bound to a device, with nextCursor and hasMore carrying the paging
 * state for the following page. It converts this page to and from a BamValue object under the keys
 * list, next_cursor and has_more.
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

/**
 * AgentDeviceBindingListDeviceAgentsData
 */
data class AgentDeviceBindingListDeviceAgentsData(
    /**
     * Agent 列表
     */
    val list: List<AgentDeviceBindingAgentItem>? = null,
    /**
     * 下一页光标
     */
    val nextCursor: String? = null,
    /**
     * 是否还有更多数据
     */
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "list" to list.bamValueOrNull(),
        "next_cursor" to nextCursor.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceBindingListDeviceAgentsData? {
            if (json == null) return null
            // The list is read element by element, each element parsed through
            // AgentDeviceBindingAgentItem.fromJson, so that class's key mapping applies to every
            // entry.
            return AgentDeviceBindingListDeviceAgentsData(
                list = json.fields["list"].readList { it.readObject { AgentDeviceBindingAgentItem.fromJson(it) } },
                nextCursor = json.fields["next_cursor"].readString(),
                hasMore = json.fields["has_more"].readBoolean(),
            )
        }
    }
}
