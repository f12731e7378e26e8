/*
 * Models one project group member as a data class that converts to and from a BamValue object
 * keyed by snake_case names. toJson and the companion fromJson mirror each other, one key per
 * property. The nested type and level enums and the owner object are handled by their own helpers
 * or fromJson. Every property is nullable with a null default, so partial members can be built.
 * The three ids and createdAt are Strings in Kotlin but use the int64 helpers in both directions
 * instead of the string helpers.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @property userType 当前群成员的类型
 * @property userId 当前群成员的user id（确保JSON序列化成number而非string）
 * @property accountId 当前群成员的account id（确保JSON序列化成number而非string）
 * @property clawId 当前群成员为claw时, 返回对应的claw id（确保JSON序列化成number而非string）
 * @property userLevel 当前群成员的等级
 * @property nickname 当前群成员昵称
 * @property avatarUrl 当前群成员的头像链接
 * @property createdAt 加入群的时间（确保JSON序列化成number而非string）
 * @property ownerMember 当前群拥有者信息
 * @property isDeleted 当前群成员是否被删除
 */
data class CommonProjectMember(
    val userType: CommonMemberType? = null,
    val userId: String? = null,
    val accountId: String? = null,
    val clawId: String? = null,
    val userLevel: CommonMemberLevel? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val createdAt: String? = null,
    val ownerMember: CommonOwnerMember? = null,
    val isDeleted: Boolean? = null,
) : BamJsonSerializable {

    /**
     * Passes userId, accountId, clawId and createdAt through bamInt64NumberOrNull so they are
     * written in numeric form. All other properties go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_type" to bamValueOrNull(userType),
            "user_id" to bamInt64NumberOrNull(userId),
            "account_id" to bamInt64NumberOrNull(accountId),
            "claw_id" to bamInt64NumberOrNull(clawId),
            "user_level" to bamValueOrNull(userLevel),
            "nickname" to bamValueOrNull(nickname),
            "avatar_url" to bamValueOrNull(avatarUrl),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "owner_member" to bamValueOrNull(ownerMember),
            "is_deleted" to bamValueOrNull(isDeleted),
        )
    }

    companion object {
        /**
         * Returns null only when the whole object is null. Each missing or unreadable field
         * affects only its own property, so callers must check every property separately.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonProjectMember? {
            if (json == null) {
                return null
            }
            // The keys read here must match those written in toJson, or a round trip loses that
            // field. Ids and createdAt are read with readInt64 to match their numeric encoding.
            return CommonProjectMember(
                userType = CommonMemberType.fromJson(json.fields["user_type"]),
                userId = readInt64(json.fields["user_id"]),
                accountId = readInt64(json.fields["account_id"]),
                clawId = readInt64(json.fields["claw_id"]),
                userLevel = CommonMemberLevel.fromJson(json.fields["user_level"]),
                nickname = readString(json.fields["nickname"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                createdAt = readInt64(json.fields["created_at"]),
                ownerMember = readObject(json.fields["owner_member"]) { value -> CommonOwnerMember.fromJson(value) },
                isDeleted = readBoolean(json.fields["is_deleted"]),
            )
        }
    }
}
