/*
 * Converts invite-code details between a BamValue object and a Kotlin value, with five optional
 * string fields under snake_case keys. toJson and fromJson use the same set of keys, so a key
 * renamed in one must be renamed in the other for a round trip to keep its data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiGetInviteCodeInfoResponseData(
    val inviteCode: String? = null,
    val userId: String? = null,
    val nickName: String? = null,
    val avatarUrl: String? = null,
    val expireAt: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "invite_code" to bamValueOrNull(inviteCode),
            "user_id" to bamValueOrNull(userId),
            "nick_name" to bamValueOrNull(nickName),
            "avatar_url" to bamValueOrNull(avatarUrl),
            "expire_at" to bamValueOrNull(expireAt)
        )

    companion object {
        // Returns null only for a null object; each absent key is left to readString and the
        // property's default.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetInviteCodeInfoResponseData? =
            json?.let { value ->
                OpenapiGetInviteCodeInfoResponseData(
                    inviteCode = readString(value.fields["invite_code"]),
                    userId = readString(value.fields["user_id"]),
                    nickName = readString(value.fields["nick_name"]),
                    avatarUrl = readString(value.fields["avatar_url"]),
                    expireAt = readString(value.fields["expire_at"])
                )
            }
    }
}
