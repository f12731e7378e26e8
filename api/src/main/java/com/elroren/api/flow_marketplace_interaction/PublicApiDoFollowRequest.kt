/*
 * Models a follow or unfollow request holding the target id, its item type, a cancel flag and a
 * cookie. toJson and fromJson share the same keys, so changing a key in one without the other
 * breaks round trips.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 添加关注
 * com.elroren.api.flow_marketplace_interaction.PublicApiDoFollowRequest
 */
public data class PublicApiDoFollowRequest(
    /**
     * 关注的目标Id
     */
    public val itemId: String? = null,
    /**
     * 关注的类型，具体参考交互类枚举
     */
    public val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    /**
     * true标识取消关注 false表示关注
     */
    public val isCancel: Boolean? = null,
    public val cookie: String? = null,
) : BamJsonSerializable {
    /**
     * Only the cookie key is spelled "Cookie" with a capital letter, unlike the snake_case keys
     * beside it. fromJson reads that exact spelling, so both methods must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamInt64NumberOrNull(itemId),
        "item_type" to bamValueOrNull(itemType),
        "is_cancel" to bamValueOrNull(isCancel),
        "Cookie" to bamValueOrNull(cookie),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiDoFollowRequest? {
            if (json == null) return null
            // The target id is read with readInt64 into a String, matching bamInt64NumberOrNull in
            // toJson. The item type is handed to its own fromJson.
            return PublicApiDoFollowRequest(
                itemId = json.fields["item_id"].readInt64(),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
                isCancel = json.fields["is_cancel"].readBoolean(),
                cookie = json.fields["Cookie"].readString(),
            )
        }
    }
}
