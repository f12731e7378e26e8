/*
 * Converts a file-list payload between a BamValue object and Kotlin properties. files is read
 * element by element into CommonFile, while has_more and next_cursor are kept as plain values.
 * Every property defaults to null, so an absent key stays null and toJson passes it to
 * bamValueOrNull.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class LttListTaskFileData(
    val files: List<CommonFile?>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LttListTaskFileData? {
            if (json == null) return null
            return LttListTaskFileData(
                files = readList(json.fields["files"]) { readObject(it) { child -> CommonFile.fromJson(child) } },
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "files" to bamValueOrNull(files),
            "has_more" to bamValueOrNull(hasMore),
            "next_cursor" to bamValueOrNull(nextCursor),
        )
    }
}
