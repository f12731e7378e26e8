/*
 * Describes a user: id, nickname, avatar URL, unique name, a nested ProjectUserLabel,
 * volcanoUserName and an online flag. toJson writes seven snake_case keys, and fromJson reads the
 * same keys back, parsing user_label through readObject. Every property is nullable and defaults
 * to null, so partial instances can be built.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUserInfo(
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val userUniqueName: String? = null,
    val userLabel: ProjectUserLabel? = null,
    val volcanoUserName: String? = null,
    val isOnline: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "user_id" to bamValueOrNull(userId),
        "nickname" to bamValueOrNull(nickname),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "user_unique_name" to bamValueOrNull(userUniqueName),
        "user_label" to bamValueOrNull(userLabel),
        "volcano_user_name" to bamValueOrNull(volcanoUserName),
        "is_online" to bamValueOrNull(isOnline)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUserInfo? {
            // A null object gives null rather than a user with every field null.
            json ?: return null
            return ProjectUserInfo(
                userId = readString(json.fields["user_id"]),
                nickname = readString(json.fields["nickname"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                userUniqueName = readString(json.fields["user_unique_name"]),
                userLabel = readObject(json.fields["user_label"]) { ProjectUserLabel.fromJson(it) },
                volcanoUserName = readString(json.fields["volcano_user_name"]),
                isOnline = readBoolean(json.fields["is_online"])
            )
        }
    }
}
