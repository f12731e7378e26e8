/*
 * Holds audit results for four user fields and converts them to and from the BamValue object form.
 * toJson writes each property under a snake_case key. fromJson reads the same keys back and passes
 * each nested value through readObject to UserCommonAuditInfo.fromJson, so the two methods must
 * keep their key names in step.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 子字段审核信息
 *
 * @property userUniqueName Optional field `userUniqueName` in `UserCommonAuditDetail`
 * @property nickname Optional field `nickname` in `UserCommonAuditDetail`
 * @property avatar Optional field `avatar` in `UserCommonAuditDetail`
 * @property signature Optional field `signature` in `UserCommonAuditDetail`
 */
data class UserCommonAuditDetail(
    val userUniqueName: UserCommonAuditInfo? = null,
    val nickname: UserCommonAuditInfo? = null,
    val avatar: UserCommonAuditInfo? = null,
    val signature: UserCommonAuditInfo? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or a round trip loses the renamed field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_unique_name" to bamValueOrNull(userUniqueName),
        "nickname" to bamValueOrNull(nickname),
        "avatar" to bamValueOrNull(avatar),
        "signature" to bamValueOrNull(signature)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserCommonAuditDetail? {
            // A null input gives null rather than an empty detail, so callers can tell a missing
            // object from one with no fields.
            if (json == null) {
                return null
            }
            return UserCommonAuditDetail(
                userUniqueName = readObject(json.fields["user_unique_name"]) { UserCommonAuditInfo.fromJson(it) },
                nickname = readObject(json.fields["nickname"]) { UserCommonAuditInfo.fromJson(it) },
                avatar = readObject(json.fields["avatar"]) { UserCommonAuditInfo.fromJson(it) },
                signature = readObject(json.fields["signature"]) { UserCommonAuditInfo.fromJson(it) },
            )
        }
    }
}
