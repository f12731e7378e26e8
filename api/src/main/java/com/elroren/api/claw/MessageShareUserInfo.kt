/*
 * Holds a user's name and avatar URL for sharing, mapping the camelCase properties to the
 * snake_case keys user_name and avatar_url in both toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageShareUserInfo(
    val userName: String? = null,
    val avatarUrl: String? = null
) : BamJsonSerializable {
    /**
     * Renaming a key requires changing it in both toJson and fromJson, or values will not survive
     * a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_name" to bamValueOrNull(userName),
        "avatar_url" to bamValueOrNull(avatarUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageShareUserInfo? {
            if (json == null) return null
            return MessageShareUserInfo(
                userName = readString(json.fields["user_name"]),
                avatarUrl = readString(json.fields["avatar_url"])
            )
        }
    }
}
