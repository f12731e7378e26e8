/*
 * Models the reply to a lock lookup. It has the same shape as the acquire reply, except that
 * locked replaces editable. fromJson reads expires_at through readInt64 and parses the nested
 * locked_by and last_writer objects with their own fromJson. toJson writes the same six keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileLockGetFileLockResponse(
    val locked: Boolean? = null,
    val expiresAt: String? = null,
    val lockedBy: FileLockFileLockUserInfo? = null,
    val lastWriter: FileLockLastWriterInfo? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileLockGetFileLockResponse? {
            if (json == null) return null
            return FileLockGetFileLockResponse(
                readBoolean(json.fields["locked"]),
                readInt64(json.fields["expires_at"]),
                readObject(json.fields["locked_by"], FileLockFileLockUserInfo.Companion::fromJson),
                readObject(json.fields["last_writer"], FileLockLastWriterInfo.Companion::fromJson),
                readDouble(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }

    /**
     * expiresAt goes to bamInt64NumberOrNull, the int64 writer that pairs with readInt64, rather
     * than to bamValueOrNull. Every key is passed, even when its value is null.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "locked" to bamValueOrNull(locked),
            "expires_at" to bamInt64NumberOrNull(expiresAt),
            "locked_by" to bamValueOrNull(lockedBy),
            "last_writer" to bamValueOrNull(lastWriter),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
}
