/*
 * Converts a user's account details between the JSON object model and a data class. fromJson and
 * toJson use the same snake_case key for each of the seven properties. Six are plain strings; the
 * account type is parsed by its own type.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PassportApiUserInfo (
    val uid: String? = null,
    val name: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val accountType: UserAccountType? = null,
    val accountId: String? = null,
    val volcanoUserName: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiUserInfo? {
            if (json == null) return null
            // Every key is looked up by its snake_case name. account_type is passed raw to
            // UserAccountType.fromJson instead of readString, so that type decides how to parse
            // it.
            return PassportApiUserInfo(
                uid = readString(json.fields["uid"]),
                name = readString(json.fields["name"]),
                nickname = readString(json.fields["nickname"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                accountType = UserAccountType.fromJson(json.fields["account_type"]),
                accountId = readString(json.fields["account_id"]),
                volcanoUserName = readString(json.fields["volcano_user_name"]),
            )
        }
    }

    /**
     * These keys must match those read in fromJson for a value to survive a round trip.
     * accountType is handed to bamValueOrNull unconverted.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uid" to bamValueOrNull(uid),
        "name" to bamValueOrNull(name),
        "nickname" to bamValueOrNull(nickname),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "account_type" to bamValueOrNull(accountType),
        "account_id" to bamValueOrNull(accountId),
        "volcano_user_name" to bamValueOrNull(volcanoUserName),
    )
}
