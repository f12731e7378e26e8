/*
 * Converts a repository user's login, name and avatar URL to and from a BamValue object, with
 * toJson and fromJson using the same three keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionRepoUserInfo(
    val login: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue {
        // The avatar key is the snake_case "avatar_url" rather than the property name, so fromJson
        // must read that exact key.
        return bamObject(
            "login" to bamValueOrNull(login),
            "name" to bamValueOrNull(name),
            "avatar_url" to bamValueOrNull(avatarUrl),
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoUserInfo? {
            // Only a null input yields null; any other object yields an instance.
            val obj = json ?: return null
            return RepoVersionRepoUserInfo(
                login = readString(obj.fields["login"]),
                name = readString(obj.fields["name"]),
                avatarUrl = readString(obj.fields["avatar_url"]),
            )
        }
    }
}
