/*
 * Describes a user (ids, names, avatar, follow relation and two labels) and maps it to and from a
 * BamValue object with snake_case keys. Both label fields reuse ProductCommonUserLabel, so any
 * change to that type's keys affects user_label and enterprise_label alike.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductCommonUserInfo(
    val userId: String? = null,
    val userName: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val userLabel: ProductCommonUserLabel? = null,
    val followType: MarketplaceCommonFollowType? = null,
    val enterpriseLabel: ProductCommonUserLabel? = null
): BamJsonSerializable {
    /**
     * userId is held as a String but written with bamInt64NumberOrNull and read back with
     * readInt64, unlike the other text fields, so those two calls must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "name" to bamValueOrNull(name),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "user_label" to bamValueOrNull(userLabel),
        "follow_type" to bamValueOrNull(followType),
        "enterprise_label" to bamValueOrNull(enterpriseLabel)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonUserInfo? {
            if (json == null) return null
            // Unlike the label fields, follow_type skips readObject and goes straight to
            // MarketplaceCommonFollowType.fromJson.
            return ProductCommonUserInfo(userId = readInt64(json.fields["user_id"]),
            userName = readString(json.fields["user_name"]),
            name = readString(json.fields["name"]),
            avatarUrl = readString(json.fields["avatar_url"]),
            userLabel = readObject(json.fields["user_label"]) { value -> ProductCommonUserLabel.fromJson(value) },
            followType = MarketplaceCommonFollowType.fromJson(json.fields["follow_type"]),
            enterpriseLabel = readObject(json.fields["enterprise_label"]) { value -> ProductCommonUserLabel.fromJson(value) },)
        }
    }
}
