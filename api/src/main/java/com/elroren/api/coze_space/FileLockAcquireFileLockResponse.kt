/*
 * Holds the outcome of acquiring a file lock: whether editing is allowed, when the lock expires,
 * who holds it and who last wrote. It converts to and from a BamValue object whose keys are the
 * snake_case forms of the properties. The holder and last-writer objects are encoded by their own
 * types.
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

/** FileLockAcquireFileLockResponse 类型。 */
public data class FileLockAcquireFileLockResponse(
    /** 是否允许编辑该文件 */
    val editable: Boolean? = null,
    val expiresAt: String? = null,
    val lockedBy: FileLockFileLockUserInfo? = null,
    val lastWriter: FileLockLastWriterInfo? = null,
) : BamJsonSerializable {
    /**
     * expiresAt stays a String in Kotlin but is written through the int64 number helper, so
     * fromJson must read expires_at with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "editable" to bamValueOrNull(editable),
            "expires_at" to bamInt64NumberOrNull(expiresAt),
            "locked_by" to bamValueOrNull(lockedBy),
            "last_writer" to bamValueOrNull(lastWriter),
        )

    companion object {
        // A null object yields null; locked_by and last_writer go through readObject into each
        // nested type's fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): FileLockAcquireFileLockResponse? {
            if (json == null) return null
            return FileLockAcquireFileLockResponse(
                editable = readBoolean(json.fields["editable"]),
                expiresAt = readInt64(json.fields["expires_at"]),
                lockedBy = readObject(json.fields["locked_by"]) { FileLockFileLockUserInfo.fromJson(it) },
                lastWriter = readObject(json.fields["last_writer"]) { FileLockLastWriterInfo.fromJson(it) },
            )
        }
    }
}
