/*
 * Holds grep filter options: include and exclude pattern lists, a case flag, include paths and a
 * file type. It converts them to and from a BAM object whose keys repeat the property names. Every
 * field is optional and defaults to null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class FileJsonrpcFileGrepFilter(
    val includePatterns: List<String>? = null,
    val excludePatterns: List<String>? = null,
    val caseSensitive: Boolean? = null,
    val includePaths: List<String>? = null,
    val fileType: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // These key strings must stay identical to the ones read in fromJson, or that field is
        // lost on a round trip.
        return bamObject(
            "includePatterns" to bamValueOrNull(includePatterns),
            "excludePatterns" to bamValueOrNull(excludePatterns),
            "caseSensitive" to bamValueOrNull(caseSensitive),
            "includePaths" to bamValueOrNull(includePaths),
            "fileType" to bamValueOrNull(fileType)
        )
    }

    companion object {
        /**
         * A null object yields a null filter; otherwise each list field is read element by element
         * with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileGrepFilter? {
            if (json == null) return null
            return FileJsonrpcFileGrepFilter(
                includePatterns = readList(json.fields["includePatterns"]) { readString(it) },
                excludePatterns = readList(json.fields["excludePatterns"]) { readString(it) },
                caseSensitive = readBoolean(json.fields["caseSensitive"]),
                includePaths = readList(json.fields["includePaths"]) { readString(it) },
                fileType = readString(json.fields["fileType"])
            )
        }
    }
}
