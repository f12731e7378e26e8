/*
 * Holds who locked a file and when, read and written under snake_case keys; both lock responses
 * embed it as locked_by.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileLockFileLockUserInfo(
    val userId: String? = null,
    val userName: String? = null,
    val avatarUrl: String? = null,
    val lockedAt: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileLockFileLockUserInfo? {
            if (json == null) return null
            // Three String fields sit side by side, so reordering these arguments would still
            // compile but mislabel the values. lockedAt, like expiresAt in the responses, is an
            // int64 kept as a String.
            return FileLockFileLockUserInfo(
                readString(json.fields["user_id"]),
                readString(json.fields["user_name"]),
                readString(json.fields["avatar_url"]),
                readInt64(json.fields["locked_at"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_id" to bamValueOrNull(userId),
            "user_name" to bamValueOrNull(userName),
            "avatar_url" to bamValueOrNull(avatarUrl),
            "locked_at" to bamInt64NumberOrNull(lockedAt)
        )
    }
}
