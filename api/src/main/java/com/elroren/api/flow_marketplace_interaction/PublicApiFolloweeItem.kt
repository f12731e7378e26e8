/*
 * Describes one followed user: their user information, the number of bots they updated yesterday
 * and the follow type. It converts these to and from a BamValue object. Decoding of the nested
 * user information and follow type is handed to the fromJson of their own types.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

/**
 * follow relation
 *
 * @property userInfo user information
 * @property yestodayUpdateBotCount Number of bots updated yesterday
 * @property followType follow type
 */
data class PublicApiFolloweeItem(
    val userInfo: PublicApiUserInfo? = null,
    val yestodayUpdateBotCount: Double? = null,
    val followType: MarketplaceCommonFollowType? = null
) : BamJsonSerializable {
    /**
     * The key keeps the spelling "yestoday_update_bot_count", and fromJson reads the same
     * spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_info" to bamValueOrNull(userInfo),
        "yestoday_update_bot_count" to bamValueOrNull(yestodayUpdateBotCount),
        "follow_type" to bamValueOrNull(followType)
    )

    companion object {
        // Returns null for a null object. user_info is unpacked through readObject with
        // PublicApiUserInfo.fromJson as the mapper. follow_type is passed as a raw value straight
        // to MarketplaceCommonFollowType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiFolloweeItem? = json?.let {
            PublicApiFolloweeItem(
                userInfo = readObject(it.fields["user_info"]) { item ->
                    PublicApiUserInfo.fromJson(
                        item
                    )
                },
                yestodayUpdateBotCount = readDouble(it.fields["yestoday_update_bot_count"]),
                followType = MarketplaceCommonFollowType.fromJson(it.fields["follow_type"])
            )
        }
    }
}
