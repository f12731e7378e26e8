/*
 * Carries a user's id, nickname, avatar URL and unique name, and converts them to and from a
 * BamValue object. ProjectOpenProjectInfo decodes its creator_info through this class's fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * toJson and fromJson share the four snake_case keys, such as avatar_url for avatarUrl, so the two
 * must change together.
 */
data class ProjectOpenUserInfo(
    public val userId: String? = null,
    public val nickname: String? = null,
    public val avatarUrl: String? = null,
    public val userUniqueName: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamValueOrNull(),
        "nickname" to nickname.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull(),
        "user_unique_name" to userUniqueName.bamValueOrNull(),
    )

    public companion object {
        // Null input gives null. Otherwise each of the four keys is read as a string, and a
        // missing key is looked up as null.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOpenUserInfo? {
            if (json == null) {
                return null
            }
            val fields: Map<String, BamValue> = json.fields
            return ProjectOpenUserInfo(
                userId = fields["user_id"].readString(),
                nickname = fields["nickname"].readString(),
                avatarUrl = fields["avatar_url"].readString(),
                userUniqueName = fields["user_unique_name"].readString(),
            )
        }
    }
}
