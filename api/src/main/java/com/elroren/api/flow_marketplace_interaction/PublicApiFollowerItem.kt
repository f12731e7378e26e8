/*
 * Models one follower entry: a user, a follow type and a count, converted to and from a BamValue
 * object. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same keys back. The two sides must change together when a key is renamed.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

public data class PublicApiFollowerItem(
    public val userInfo: PublicApiUserInfo? = null,
    public val followType: MarketplaceCommonFollowType? = null,
    public val yestodayUpdateBotCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_info" to bamValueOrNull(userInfo),
            "follow_type" to bamValueOrNull(followType),
            "yestoday_update_bot_count" to bamValueOrNull(yestodayUpdateBotCount),
        )
    }

    public companion object {
        /**
         * Returns null only when the whole object is null; otherwise each property is read
         * independently from its own key.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiFollowerItem? {
            if (json == null) {
                return null
            }
            return PublicApiFollowerItem(
                userInfo = readObject(json.fields["user_info"]) { value ->
                    PublicApiUserInfo.fromJson(value)
                },
                followType = MarketplaceCommonFollowType.fromJson(json.fields["follow_type"]),
                yestodayUpdateBotCount = readDouble(json.fields["yestoday_update_bot_count"]),
            )
        }
    }
}
