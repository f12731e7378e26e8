/*
 * Converts a user profile of four optional strings to and from an object with the keys user_id,
 * user_name, nick_name and avatar_url, pairing each property with the same key in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenapiUserProfile(
    val userId: String? = null,
    val userName: String? = null,
    val nickName: String? = null,
    val avatarUrl: String? = null,
) : BamJsonSerializable {
    /**
     * All four keys are emitted even for null properties, with bamValueOrNull handling the null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "nick_name" to bamValueOrNull(nickName),
        "avatar_url" to bamValueOrNull(avatarUrl),
    )

    public companion object {
        // Returns null only for a null input object; a missing key passes a null field to
        // readString.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiUserProfile? = json?.let {
            OpenapiUserProfile(
                userId = readString(json.fields["user_id"]),
                userName = readString(json.fields["user_name"]),
                nickName = readString(json.fields["nick_name"]),
                avatarUrl = readString(json.fields["avatar_url"]),
            )
        }
    }
}
