/*
 * Converts a short user profile of ID, name, icon URL and nickname to and from a BamValue object,
 * with toJson and the companion fromJson sharing the same four keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundUserInfo(
    val userId: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val nickName: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_id" to userId.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "icon_url" to iconUrl.bamValueOrNull(),
            "nick_name" to nickName.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundUserInfo? {
            // A null input gives null, not an empty profile.
            if (json == null) return null
            return PlaygroundUserInfo(
                userId = json.fields["user_id"].readString(),
                name = json.fields["name"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                nickName = json.fields["nick_name"].readString(),
            )
        }
    }
}
