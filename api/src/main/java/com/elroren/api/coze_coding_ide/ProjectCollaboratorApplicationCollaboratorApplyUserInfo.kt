/*
 * Holds a user's id, nickname and avatar link for a collaborator application. It maps them to and
 * from a BAM object under user_id, nickname and avatar_url, and toJson and fromJson must keep
 * these keys in step.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 用户信息
 * 属性:
 *    - userId: 用户ID
 *    - nickname: 昵称
 *    - avatarUrl: 头像链接
 */
data class ProjectCollaboratorApplicationCollaboratorApplyUserInfo(
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null
) : BamJsonSerializable {
    /**
     * All three properties are written whether set or not, each through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_id" to bamValueOrNull(userId),
            "nickname" to bamValueOrNull(nickname),
            "avatar_url" to bamValueOrNull(avatarUrl)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationCollaboratorApplyUserInfo? {
            // Null input returns null, so a parent parser can pass an absent user object straight
            // through.
            if (json == null) {
                return null
            }
            return ProjectCollaboratorApplicationCollaboratorApplyUserInfo(
                userId = readString(json.fields["user_id"]),
                nickname = readString(json.fields["nickname"]),
                avatarUrl = readString(json.fields["avatar_url"])
            )
        }
    }
}
