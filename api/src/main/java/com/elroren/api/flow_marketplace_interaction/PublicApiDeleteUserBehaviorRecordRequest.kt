/*
 * Describes a request to clear recorded user behavior by item type, item ids and behavior type.
 * toJson writes each field under a snake_case key and fromJson reads the same keys back. The two
 * enum-typed fields are passed to their own types' fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

/**
 * 清理用户行为记录请求
 * com.elroren.api.flow_marketplace_interaction.PublicApiDeleteUserBehaviorRecordRequest
 */
public data class PublicApiDeleteUserBehaviorRecordRequest(
    public val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    public val itemIdList: List<String>? = null,
    public val behaviorType: FlowMarketplaceInteractionCommonUserBehaviorType? = null,
) : BamJsonSerializable {
    /**
     * The ids are Kotlin strings but go out through the int64 list helper under "item_id_list".
     * fromJson reads each element with readInt64, so both directions treat every entry as a 64-bit
     * number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_type" to bamValueOrNull(itemType),
        "item_id_list" to bamInt64ListOrNull(itemIdList),
        "behavior_type" to bamValueOrNull(behaviorType),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiDeleteUserBehaviorRecordRequest? {
            if (json == null) return null
            return PublicApiDeleteUserBehaviorRecordRequest(
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
                itemIdList = json.fields["item_id_list"].readList { it.readInt64() },
                behaviorType = FlowMarketplaceInteractionCommonUserBehaviorType.fromJson(json.fields["behavior_type"]),
            )
        }
    }
}
