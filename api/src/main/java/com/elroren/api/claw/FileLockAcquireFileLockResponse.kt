/*
 * Models the reply to a file lock acquire call: whether the caller may edit, when the lock
 * expires, who holds it, who last wrote, and a numeric code with a message. fromJson and toJson
 * map between the snake_case wire keys and these camelCase properties, and hand the nested holder
 * and last-writer objects to their own fromJson and to bamValueOrNull.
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

data class FileLockAcquireFileLockResponse(
    val editable: Boolean? = null,
    val expiresAt: String? = null,
    val lockedBy: FileLockFileLockUserInfo? = null,
    val lastWriter: FileLockLastWriterInfo? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileLockAcquireFileLockResponse? {
            if (json == null) return null
            // Arguments are positional, so their order must match the constructor's. expiresAt
            // takes the result of readInt64, which is typed String here, and the nested objects
            // are parsed by each type's own fromJson.
            return FileLockAcquireFileLockResponse(
                readBoolean(json.fields["editable"]),
                readInt64(json.fields["expires_at"]),
                readObject(json.fields["locked_by"], FileLockFileLockUserInfo.Companion::fromJson),
                readObject(json.fields["last_writer"], FileLockLastWriterInfo.Companion::fromJson),
                readDouble(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "editable" to bamValueOrNull(editable),
            "expires_at" to bamInt64NumberOrNull(expiresAt),
            "locked_by" to bamValueOrNull(lockedBy),
            "last_writer" to bamValueOrNull(lastWriter),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
}
