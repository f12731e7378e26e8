/*
 * Carries the content of a file read from a commit, together with its encoding and size, and maps
 * it to and from a BamValue object with capitalised keys. The size is kept in Kotlin as a String
 * even though it is read and written with the int64 helpers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 读 commit 文件响应
 */
data class RepoVersionReadCommitFileResponse(
    val content: String? = null,
    val encoding: String? = null,
    val size: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null. Content and Encoding are read as plain strings, and Size is
         * read with readInt64.
         */
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionReadCommitFileResponse? {
            if (json == null) return null
            return RepoVersionReadCommitFileResponse(
                content = json.fields["Content"].readString(),
                encoding = json.fields["Encoding"].readString(),
                size = json.fields["Size"].readInt64(),
            )
        }
    }

    /**
     * Size goes back out through the int64 number helper, matching how it was read, rather than as
     * a plain string value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Content" to content.bamValueOrNull(),
        "Encoding" to encoding.bamValueOrNull(),
        "Size" to size.bamInt64NumberOrNull(),
    )
}
