/*
 * Holds one page of drive search results: a list of hits, a total count and a flag for more
 * results. It converts them to and from a BamValue object, using the key has_more for hasMore.
 * Each hit is read or written by FileDriveSearchHit.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileDriveSearchData(
    val hits: List<FileDriveSearchHit>? = null,
    val total: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    /**
     * The total count is held as a String and written with bamInt64NumberOrNull, which matches
     * readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "hits" to bamValueOrNull(hits),
        "total" to bamInt64NumberOrNull(total),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveSearchData? {
            if (json == null) return null
            // readList passes each element through readObject, so each hit is parsed by
            // FileDriveSearchHit.fromJson.
            return FileDriveSearchData(
                hits = readList(json.fields["hits"]) { element ->
                    readObject(element) { FileDriveSearchHit.fromJson(it) }
                },
                total = readInt64(json.fields["total"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }
}
