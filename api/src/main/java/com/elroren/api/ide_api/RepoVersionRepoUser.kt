/*
 * Represents a repository user with login, avatar URL and type, and converts it to and from a
 * BamValue object; the avatarUrl property maps to the avatar_url key, while the other two keep
 * their names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionRepoUser(
    val login: String? = null,
    val avatarUrl: String? = null,
    val type: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoUser? {
            if (json == null) return null
            // type is read as a plain string through readString, not through an enum parser.
            return RepoVersionRepoUser(
                login = readString(json.fields["login"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                type = readString(json.fields["type"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "login" to bamValueOrNull(login),
                "avatar_url" to bamValueOrNull(avatarUrl),
                "type" to bamValueOrNull(type)
        )
    }
}
