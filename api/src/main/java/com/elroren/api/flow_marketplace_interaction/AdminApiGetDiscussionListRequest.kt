/*
 * Describes the filter and paging arguments of the discussion list request and converts them to
 * and from a BAM object. The enum-typed item type and status delegate to their own fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminApiGetDiscussionListRequest(
    
    val pageNum: Double? = null,
    
    val pageSize: Double? = null,
    
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    
    val itemShowName: String? = null,
    
    val itemId: String? = null,
    
    val status: FlowMarketplaceInteractionCommonDiscussionStatus? = null
) : BamJsonSerializable {
    /**
     * Keys are snake_case forms of the properties. itemId, though a String, is written through
     * bamInt64NumberOrNull rather than bamValueOrNull, and fromJson reads it back with readInt64,
     * so the two sides stay paired.
     */
    override fun toJson(): ObjectValue = bamObject(
                              "page_num" to pageNum.bamValueOrNull,
              "page_size" to pageSize.bamValueOrNull,
              "item_type" to itemType.bamValueOrNull,
              "item_show_name" to itemShowName.bamValueOrNull,
              "item_id" to itemId.bamInt64NumberOrNull,
              "status" to status.bamValueOrNull)

    companion object {
        fun fromJson(json: ObjectValue?): AdminApiGetDiscussionListRequest? {
            if (json == null) return null
            // Arguments are positional, so adding or reordering a constructor property requires
            // matching this list. page_num and page_size are read as doubles.
            return AdminApiGetDiscussionListRequest(
                json.fields["page_num"].let { it.readDouble() },
                json.fields["page_size"].let { it.readDouble() },
                FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
                json.fields["item_show_name"].let { it.readString() },
                json.fields["item_id"].let { it.readInt64() },
                FlowMarketplaceInteractionCommonDiscussionStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
