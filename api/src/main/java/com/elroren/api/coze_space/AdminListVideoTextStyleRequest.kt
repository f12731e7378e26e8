/*
 * Carries the paging input for listing video text styles, a page size and a cursor string, and
 * converts it to and from a BamValue object under the keys size and cursor.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminListVideoTextStyleRequest(
    val size: Double? = null,
    val cursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "size" to bamValueOrNull(size),
            "cursor" to bamValueOrNull(cursor)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListVideoTextStyleRequest? {
            if (json == null) return null
            return AdminListVideoTextStyleRequest(
                size = readDouble(json.fields["size"]),
                cursor = readString(json.fields["cursor"])
            )
        }
    }
}
