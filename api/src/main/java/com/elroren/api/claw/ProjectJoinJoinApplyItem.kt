/*
 * Holds one application to join a project and converts it to and from an object with snake_case
 * keys. ID and time fields are kept as strings here, yet are written through an int64 helper and
 * read back with readInt64. Status alone is a Double.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectJoinJoinApplyItem(
    val applyId: String? = null,
    val applyUserId: String? = null,
    val applyAccountId: String? = null,
    val username: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val applyTime: String? = null,
    val shareUserId: String? = null,
    val status: Double? = null,
    val handledAt: String? = null,
) : BamJsonSerializable {
    /**
     * Each key carries one property. The int64 helper is used for the same six fields that
     * fromJson reads with readInt64, so the two directions stay symmetric.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_id" to bamInt64NumberOrNull(applyId),
        "apply_user_id" to bamInt64NumberOrNull(applyUserId),
        "apply_account_id" to bamInt64NumberOrNull(applyAccountId),
        "username" to bamValueOrNull(username),
        "nickname" to bamValueOrNull(nickname),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "apply_time" to bamInt64NumberOrNull(applyTime),
        "share_user_id" to bamInt64NumberOrNull(shareUserId),
        "status" to bamValueOrNull(status),
        "handled_at" to bamInt64NumberOrNull(handledAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectJoinJoinApplyItem? {
            // A null object yields null rather than an item with every field empty.
            if (json == null) return null
            // Arguments are positional, so they must keep the constructor's property order. A key
            // absent from fields hands null to that field's reader.
            return ProjectJoinJoinApplyItem(
                readInt64(json.fields["apply_id"]),
                readInt64(json.fields["apply_user_id"]),
                readInt64(json.fields["apply_account_id"]),
                readString(json.fields["username"]),
                readString(json.fields["nickname"]),
                readString(json.fields["avatar_url"]),
                readInt64(json.fields["apply_time"]),
                readInt64(json.fields["share_user_id"]),
                readDouble(json.fields["status"]),
                readInt64(json.fields["handled_at"]),
            )
        }
    }
}
