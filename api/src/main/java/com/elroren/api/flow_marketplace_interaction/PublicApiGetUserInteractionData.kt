/*
 * Holds a user's interaction counts (followees, followers and likes received) plus a
 * MarketplaceCommonFollowType. These are converted between camel-case properties and snake_case
 * BamValue keys. The counts are nullable Doubles, and the follow type handles its own conversion
 * in both directions.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * 获取用户互动数据的响应数据
 */
data class PublicApiGetUserInteractionData(
    val followeeCount: Double? = null,
    val followerCount: Double? = null,
    val gainLikeCount: Double? = null,
    val followType: MarketplaceCommonFollowType? = null
) : BamJsonSerializable {
    /**
     * Each property maps to a snake_case key, for example gainLikeCount to gain_like_count.
     * fromJson must use the same names for values to round-trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "followee_count" to bamValueOrNull(followeeCount),
        "follower_count" to bamValueOrNull(followerCount),
        "gain_like_count" to bamValueOrNull(gainLikeCount),
        "follow_type" to bamValueOrNull(followType)
    )

    companion object {
        // Unlike the counts, follow_type is passed raw to MarketplaceCommonFollowType.fromJson
        // rather than through a read helper.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserInteractionData? {
            if (json == null) return null
            return PublicApiGetUserInteractionData(
                followeeCount = readDouble(json.fields["followee_count"]),
                followerCount = readDouble(json.fields["follower_count"]),
                gainLikeCount = readDouble(json.fields["gain_like_count"]),
                followType = MarketplaceCommonFollowType.fromJson(json.fields["follow_type"])
            )
        }
    }
}
