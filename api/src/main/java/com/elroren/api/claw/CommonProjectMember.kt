/*
 * Converts a project member record between a BamValue object and this data class: fromJson reads
 * each snake_case key and toJson writes the same keys back. Member type and level go through their
 * enum fromJson lookups, and the owner member goes through CommonOwnerMember.fromJson. The ids and
 * the creation time are stored as String but travel as int64 numbers.
 */
package com.elroren.api.claw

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
 * Every property is nullable and defaults to null, so fromJson can pass on whatever each reader
 * returns without any extra checks.
 */
public data class CommonProjectMember(
    public val userType: CommonMemberType? = null,
    public val userId: String? = null,
    public val accountId: String? = null,
    public val clawId: String? = null,
    public val userLevel: CommonMemberLevel? = null,
    public val nickname: String? = null,
    public val avatarUrl: String? = null,
    public val createdAt: String? = null,
    public val ownerMember: CommonOwnerMember? = null,
    /** 是否删除 */
    public val isDeleted: Boolean? = null,
) : BamJsonSerializable {
    public companion object {
        /**
         * Returns null only when the object itself is null. Any other object gives an instance,
         * even one with no keys, where every property is null.
         */
        public fun fromJson(json: BamValue.ObjectValue?): CommonProjectMember? {
            if (json == null) return null
            // userId, accountId, clawId and createdAt are read with readInt64 into String
            // properties, and toJson writes them through bamInt64NumberOrNull. A change to how one
            // of these keys is read needs the matching change on the write side.
            return CommonProjectMember(
                userType = CommonMemberType.fromJson(json.fields["user_type"]),
                userId = readInt64(json.fields["user_id"]),
                accountId = readInt64(json.fields["account_id"]),
                clawId = readInt64(json.fields["claw_id"]),
                userLevel = CommonMemberLevel.fromJson(json.fields["user_level"]),
                nickname = readString(json.fields["nickname"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                createdAt = readInt64(json.fields["created_at"]),
                ownerMember = readObject(json.fields["owner_member"]) { CommonOwnerMember.fromJson(it) },
                isDeleted = readBoolean(json.fields["is_deleted"]),
            )
        }
    }

    /**
     * Emits the same ten keys that fromJson reads. How a null property appears in the output is
     * decided by bamValueOrNull and bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_type" to userType.bamValueOrNull(),
        "user_id" to userId.bamInt64NumberOrNull(),
        "account_id" to accountId.bamInt64NumberOrNull(),
        "claw_id" to clawId.bamInt64NumberOrNull(),
        "user_level" to userLevel.bamValueOrNull(),
        "nickname" to nickname.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull(),
        "created_at" to createdAt.bamInt64NumberOrNull(),
        "owner_member" to ownerMember.bamValueOrNull(),
        "is_deleted" to isDeleted.bamValueOrNull(),
    )
}
