/*
 * Holds the result of creating one team member, the new user's id and password. It converts that
 * result to and from a BamValue object under the keys user_id and password.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PassportApiCreateTeamMemberData(
    /** user_id */
    val userId: String? = null,
    /** 密码 */
    val password: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
        "password" to bamValueOrNull(password),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiCreateTeamMemberData? {
            // A null object gives null; otherwise both fields are read with readString.
            if (json == null) return null
            return PassportApiCreateTeamMemberData(
                userId = readString(json.fields["user_id"]),
                password = readString(json.fields["password"]),
            )
        }
    }
}
