package com.elroren.api.coze_coding_ide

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "login" to bamValueOrNull(login),
        "name" to bamValueOrNull(name),
        "avatar_url" to bamValueOrNull(avatarUrl),
    )

    companion object {
        // A null json yields null; any non-null object always produces an instance.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoUserInfo? =
            json?.let {
                RepoVersionRepoUserInfo(
                    login = readString(it.fields["login"]),
                    name = readString(it.fields["name"]),
                    avatarUrl = readString(it.fields["avatar_url"]),
                )
            }
    }
}
