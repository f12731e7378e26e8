/*
 * Holds an account's user id, nickname and avatar URL as optional strings and converts them to and
 * from an object with snake_case keys.
 */
package com.elroren.api.flow_marketplace_trade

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
    override fun toJson(): BamValue.ObjectValue {
        // The keys user_id, nickname and avatar_url must stay identical to those fromJson reads.
        return bamObject(
            "user_id" to bamValueOrNull(userId),
            "nickname" to bamValueOrNull(nickname),
            "avatar_url" to bamValueOrNull(avatarUrl)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemAccountInfo? {
            // A null object returns null before any field is read.
            val obj = json ?: return null
            return DoudianDoudianRedeemAccountInfo(
                userId = readString(obj.fields["user_id"]),
                nickname = readString(obj.fields["nickname"]),
                avatarUrl = readString(obj.fields["avatar_url"])
            )
        }
    }
}
