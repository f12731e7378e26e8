/*
 * Describes one page of a cursor-paged result: whether more items follow and the cursor to request
 * them with. Unlike the database classes, its keys are camelCase (hasMore, nextCursor), and toJson
 * and fromJson must keep the same spelling.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class FileJsonrpcCursorPageInfo(
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "hasMore" to bamValueOrNull(hasMore),
        "nextCursor" to bamValueOrNull(nextCursor),
    )

    companion object {
        // Returns null only for a null input.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcCursorPageInfo? {
            if (json == null) return null
            return FileJsonrpcCursorPageInfo(
                hasMore = readBoolean(json.fields["hasMore"]),
                nextCursor = readString(json.fields["nextCursor"]),
            )
        }
    }
}
