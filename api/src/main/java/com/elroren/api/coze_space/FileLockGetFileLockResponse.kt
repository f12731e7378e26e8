/*
 * Answers a lock-state query in the same shape as the acquire response, with locked in place of
 * editable. Expiry, holder and last writer travel under the same keys, and the nested objects are
 * handled by their own types' toJson and fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject

/** FileLockGetFileLockResponse 类型。 */
public data class FileLockGetFileLockResponse(
    /** 文件是否被锁定 */
    val locked: Boolean? = null,
    val expiresAt: String? = null,
    val lockedBy: FileLockFileLockUserInfo? = null,
    val lastWriter: FileLockLastWriterInfo? = null,
) : BamJsonSerializable {
    /**
     * expires_at goes through the int64 number helper although expiresAt is a String, and fromJson
     * reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "locked" to bamValueOrNull(locked),
            "expires_at" to bamInt64NumberOrNull(expiresAt),
            "locked_by" to bamValueOrNull(lockedBy),
            "last_writer" to bamValueOrNull(lastWriter),
        )

    companion object {
        // A null object yields null, not an empty response.
        public fun fromJson(json: BamValue.ObjectValue?): FileLockGetFileLockResponse? {
            if (json == null) return null
            return FileLockGetFileLockResponse(
                locked = readBoolean(json.fields["locked"]),
                expiresAt = readInt64(json.fields["expires_at"]),
                lockedBy = readObject(json.fields["locked_by"]) { FileLockFileLockUserInfo.fromJson(it) },
                lastWriter = readObject(json.fields["last_writer"]) { FileLockLastWriterInfo.fromJson(it) },
            )
        }
    }
}
