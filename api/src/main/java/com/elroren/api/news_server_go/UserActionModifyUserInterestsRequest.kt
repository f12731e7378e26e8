/*
 * Serializes a request made of a UserActionUserInterestModifyType and a list of string tag keys,
 * written under "modify_type" and "modify_tag_keys" and read back from the same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class UserActionModifyUserInterestsRequest(
    val modifyType: UserActionUserInterestModifyType? = null,
    val modifyTagKeys: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("modify_type" to modifyType.bamValueOrNull(),
            "modify_tag_keys" to modifyTagKeys.bamValueOrNull())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): UserActionModifyUserInterestsRequest? {
            if (json == null) return null
            // The modify type is decoded by that type's own fromJson from the raw field value. The
            // key list is read element by element, with readString applied through readList.
            return UserActionModifyUserInterestsRequest(
                modifyType = UserActionUserInterestModifyType.fromJson(json.fields["modify_type"]),
                modifyTagKeys = (json.fields["modify_tag_keys"]
                    ).readList { it.readString() },
            )
        }
    }
}
