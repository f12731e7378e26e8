/*
 * Holds a cursor and a page size limit for requesting a cursor-paged list, and converts them to
 * and from a Bam object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class FileJsonrpcCursorPagination(
    val cursor: String? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(cursor),
        "limit" to bamValueOrNull(limit),
    )

    companion object {
        // limit is typed Double, so a page size of 50 is held as 50.0; only a null input returns
        // null.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcCursorPagination? {
            if (json == null) return null
            return FileJsonrpcCursorPagination(
                cursor = readString(json.fields["cursor"]),
                limit = readDouble(json.fields["limit"]),
            )
        }
    }
}
