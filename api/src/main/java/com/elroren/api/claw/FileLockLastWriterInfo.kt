/*
 * Holds who last wrote a locked file and when, and converts it to and from the shared JSON value
 * model under snake_case keys. toJson and fromJson use the same four keys, so a value written by
 * one can be read back by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileLockLastWriterInfo(
    val userId: String? = null,
    val userName: String? = null,
    val avatarUrl: String? = null,
    val writtenAt: String? = null
) : BamJsonSerializable {
    /**
     * writtenAt is stored as a string but is encoded with bamInt64NumberOrNull, not the generic
     * helper used for the other three fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "written_at" to bamInt64NumberOrNull(writtenAt)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileLockLastWriterInfo? = json?.let {
            FileLockLastWriterInfo(
                userId = readString(it.fields["user_id"]),
                userName = readString(it.fields["user_name"]),
                avatarUrl = readString(it.fields["avatar_url"]),
                writtenAt = readInt64(it.fields["written_at"])
            )
        }
    }
}
