/*
 * Carries a user's id, nickname and avatar URL to and from a BamValue object tree, mapping each
 * camelCase property to a snake_case key. toJson and fromJson use the same three keys, so an
 * object written by one can be read back by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationCollaboratorApplyUserInfo(
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_id" to bamValueOrNull(
                userId
            ),
            "nickname" to bamValueOrNull(
                nickname
            ),
            "avatar_url" to bamValueOrNull(
                avatarUrl
            )
        )

    companion object {
        // A null input gives null through the safe call; otherwise an object is always built, and
        // any missing key is passed to readString as a null field.
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationCollaboratorApplyUserInfo? =
            json?.let { value ->
                ProjectCollaboratorApplicationCollaboratorApplyUserInfo(
                    userId = value.fields["user_id"].readString(),
                    nickname = value.fields["nickname"].readString(),
                    avatarUrl = value.fields["avatar_url"].readString()
                )
            }
    }
}
