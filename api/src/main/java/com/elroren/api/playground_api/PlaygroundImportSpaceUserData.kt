/*
 * Holds the payload for importing space members: a list of PlaygroundImportSpaceUserInfo entries,
 * the enterprise headcount and a flag forbidding external invites. fromJson rebuilds the list
 * entry by entry, while toJson hands the whole list to bamValueOrNull.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundImportSpaceUserData(
    // 可导入的空间成员信息列表。
    val importSpaceUserInfoList: List<PlaygroundImportSpaceUserInfo>? = null,
    // 企业总人数
    val enterpriseTotalPeopleNum: String? = null,
    // 是否禁止邀请外部成员
    val forbidInviteExternalUser: Boolean? = null
) : BamJsonSerializable {
    /**
     * enterpriseTotalPeopleNum is a String here but is written through bamInt64NumberOrNull, which
     * pairs with readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "import_space_user_info_list" to importSpaceUserInfoList.bamValueOrNull(),
        "enterprise_total_people_num" to enterpriseTotalPeopleNum.bamInt64NumberOrNull(),
        "forbid_invite_external_user" to forbidInviteExternalUser.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceUserData? {
            // A null object returns null before any field is read.
            json ?: return null
            // readList walks the array, and each element goes through readObject into
            // PlaygroundImportSpaceUserInfo.fromJson.
            return PlaygroundImportSpaceUserData(
                json.fields["import_space_user_info_list"].readList { arrayValue ->
                    arrayValue.readObject { PlaygroundImportSpaceUserInfo.fromJson(it) }
                },
                json.fields["enterprise_total_people_num"].readInt64(),
                json.fields["forbid_invite_external_user"].readBoolean()
            )
        }
    }
}
