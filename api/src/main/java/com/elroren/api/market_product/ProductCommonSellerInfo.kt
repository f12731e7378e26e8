/*
 * Carries a seller's id, name and avatar URL and maps them to and from a BamValue object keyed
 * user_id, user_name and avatar_url; fromJson returns null for a null object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductCommonSellerInfo(
    val userId: String? = null,
    val userName: String? = null,
    val avatarUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "avatar_url" to bamValueOrNull(avatarUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSellerInfo? = if (json == null) null else ProductCommonSellerInfo(
        userId = readInt64(json.fields["user_id"]),
        userName = readString(json.fields["user_name"]),
        avatarUrl = readString(json.fields["avatar_url"]),
    )
    }
}
