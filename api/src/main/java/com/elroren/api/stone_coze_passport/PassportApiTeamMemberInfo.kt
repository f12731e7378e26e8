/*
 * Maps a team member record between the JSON object model and a Kotlin data class. fromJson reads
 * four string fields by their snake_case keys, and toJson writes them back under the same keys, so
 * the two methods round-trip.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PassportApiTeamMemberInfo (
    val loginName: String? = null,
    val username: String? = null,
    val email: String? = null,
    val password: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiTeamMemberInfo? {
            // A null object yields a null result rather than an instance with every field empty.
            if (json == null) return null
            return PassportApiTeamMemberInfo(
                loginName = readString(json.fields["login_name"]),
                username = readString(json.fields["username"]),
                email = readString(json.fields["email"]),
                password = readString(json.fields["password"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "login_name" to bamValueOrNull(loginName),
        "username" to bamValueOrNull(username),
        "email" to bamValueOrNull(email),
        "password" to bamValueOrNull(password),
    )
}
