/*
 * Carries a redeem account's user id, nickname and avatar URL as nullable strings and converts
 * them to and from a JSON-like object under the keys user_id, nickname and avatar_url.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DoudianDoudianRedeemAccountInfo(
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null
) : BamJsonSerializable {
    /**
     * These key names must match the ones read in fromJson, or written objects would not parse
     * back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamValueOrNull(),
        "nickname" to nickname.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull()
    )

    companion object {
        // Returns null for a null object; otherwise each string field is read with readString from
        // its matching key.
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemAccountInfo? {
            if (json == null) return null
            return DoudianDoudianRedeemAccountInfo(
                userId = json.fields["user_id"].readString(),
                nickname = json.fields["nickname"].readString(),
                avatarUrl = json.fields["avatar_url"].readString()
            )
        }
    }
}
