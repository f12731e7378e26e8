/*
 * Maps a user record between Kotlin properties and a BamValue object keyed by snake_case names for
 * the permission API. toJson writes each property under its key and fromJson reads the same keys
 * back, so a key renamed on one side must be renamed on the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiUserInfo(
    val userId: String? = null,
    val name: String? = null,
    val nickName: String? = null,
    val avatarUrl: String? = null,
    val userLabel: OpenapiUserLabel? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_id" to bamValueOrNull(userId),
            "name" to bamValueOrNull(name),
            "nick_name" to bamValueOrNull(nickName),
            "avatar_url" to bamValueOrNull(avatarUrl),
            "user_label" to bamValueOrNull(userLabel),
        )
    }

    companion object {
        /**
         * A null input gives a null result rather than an empty OpenapiUserInfo, and the nested
         * user label is decoded by OpenapiUserLabel.fromJson through readObject.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiUserInfo? {
            json ?: return null
            return OpenapiUserInfo(
                userId = json.fields["user_id"].readString(),
                name = json.fields["name"].readString(),
                nickName = json.fields["nick_name"].readString(),
                avatarUrl = json.fields["avatar_url"].readString(),
                userLabel = json.fields["user_label"].readObject { OpenapiUserLabel.fromJson(it) },
            )
        }
    }
}
