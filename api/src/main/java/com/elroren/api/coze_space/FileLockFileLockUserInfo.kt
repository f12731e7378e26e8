/*
 * Describes the user holding a file lock and when they took it. The four properties map to
 * user_id, user_name, avatar_url and locked_at in a BamValue object and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** FileLockFileLockUserInfo 类型。 */
public data class FileLockFileLockUserInfo(
    /** 持有锁用户的用户 ID */
    val userId: String? = null,
    val userName: String? = null,
    val avatarUrl: String? = null,
    val lockedAt: String? = null,
) : BamJsonSerializable {
    /**
     * lockedAt is a String, yet unlike the three text fields it is written with the int64 number
     * helper. toJson and fromJson must keep that int64 pairing for locked_at.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_id" to bamValueOrNull(userId),
            "user_name" to bamValueOrNull(userName),
            "avatar_url" to bamValueOrNull(avatarUrl),
            "locked_at" to bamInt64NumberOrNull(lockedAt),
        )

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileLockFileLockUserInfo? {
            if (json == null) return null
            return FileLockFileLockUserInfo(
                userId = readString(json.fields["user_id"]),
                userName = readString(json.fields["user_name"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                lockedAt = readInt64(json.fields["locked_at"]),
            )
        }
    }
}
