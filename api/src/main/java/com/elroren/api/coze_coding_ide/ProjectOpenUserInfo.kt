/*
 * Holds a user's id, nickname, avatar URL and unique name, and converts them to and from a
 * BamValue object whose keys are the snake_case forms of the property names. toJson writes every
 * property, and the companion's fromJson reads the same keys back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectOpenUserInfo(
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val userUniqueName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
        "nickname" to bamValueOrNull(nickname),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "user_unique_name" to bamValueOrNull(userUniqueName),
    )

    public companion object {
        // A null object returns null. Otherwise each property is read with readString from the
        // same key that toJson writes it under.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOpenUserInfo? {
            json ?: return null
            return ProjectOpenUserInfo(
                userId = readString(json.fields["user_id"]),
                nickname = readString(json.fields["nickname"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                userUniqueName = readString(json.fields["user_unique_name"]),
            )
        }
    }
}
