package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionRepoUser(
    val login: String? = null,
    val avatarUrl: String? = null,
    val type: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "login" to bamValueOrNull(login),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "type" to bamValueOrNull(type),
    )

    companion object {
        // A null json yields null rather than a user whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoUser? =
            json?.let {
                RepoVersionRepoUser(
                    login = readString(it.fields["login"]),
                    avatarUrl = readString(it.fields["avatar_url"]),
                    type = readString(it.fields["type"]),
                )
            }
    }
}
