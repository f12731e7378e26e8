/*
 * Maps a last-writer record between Kotlin properties and a BamValue object keyed by snake_case
 * names: toJson builds the object with bamObject, and the companion's fromJson reads the same four
 * keys back, returning null when it is given no object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileLockLastWriterInfo(
    val userId: String? = null,
    val userName: String? = null,
    val avatarUrl: String? = null,
    val writtenAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamValueOrNull(),
        "user_name" to userName.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull(),
        "written_at" to writtenAt.bamInt64NumberOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            FileLockLastWriterInfo(
                userId = it.fields["user_id"].readString(),
                userName = it.fields["user_name"].readString(),
                avatarUrl = it.fields["avatar_url"].readString(),
                writtenAt = it.fields["written_at"].readInt64()
            )
        }
    }
}
