/*
 * Carries the result of a file search between JSON and a Kotlin value: toJson writes matches,
 * totalMatches and hasMore under the same keys that fromJson reads back, so a round trip keeps
 * every field. Each field is nullable with a null default, so the object can be built with any
 * subset of them set.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileJsonrpcFileSearchResult(
    val matches: List<FileJsonrpcSearchMatch>? = null,
    val totalMatches: Double? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "matches" to bamValueOrNull(this.matches),
        "totalMatches" to bamValueOrNull(this.totalMatches),
        "hasMore" to bamValueOrNull(this.hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileSearchResult? {
            if (json == null) return null
            // matches is read as a list in which each element is parsed as an object into a
            // FileJsonrpcSearchMatch; totalMatches comes back as a Double, so a count of 42 is
            // held as 42.0.
            return FileJsonrpcFileSearchResult(
                matches = json.fields["matches"].readList { value -> value.readObject { obj -> FileJsonrpcSearchMatch.fromJson(obj) } },
                totalMatches = json.fields["totalMatches"].readDouble(),
                hasMore = json.fields["hasMore"].readBoolean(),
            )
        }
    }
}
