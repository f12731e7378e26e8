/*
 * Carries the parameters of a file search request and converts them to and from the BamValue
 * object form. Every property is optional and defaults to null. toJson writes each property under
 * a key spelled exactly like the property name. fromJson reads those same keys back with the
 * reader that matches each type, so a key renamed in one method must be renamed in the other for a
 * value to round-trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class FileJsonrpcFileSearchParam(
    val query: String? = null,
    val type: String? = null,
    val path: String? = null,
    val includePatterns: List<String>? = null,
    val excludePatterns: List<String>? = null,
    val caseSensitive: Boolean? = null,
    val wholeWord: Boolean? = null,
    val useRegex: Boolean? = null,
    val maxResults: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "query" to query.bamValueOrNull(),
            "type" to type.bamValueOrNull(),
            "path" to path.bamValueOrNull(),
            "includePatterns" to includePatterns.bamValueOrNull(),
            "excludePatterns" to excludePatterns.bamValueOrNull(),
            "caseSensitive" to caseSensitive.bamValueOrNull(),
            "wholeWord" to wholeWord.bamValueOrNull(),
            "useRegex" to useRegex.bamValueOrNull(),
            "maxResults" to maxResults.bamValueOrNull()
        )
    }

    companion object {
        /**
         * Returns null only for a null input; otherwise it builds an instance, leaving each
         * property to whatever its reader yields for that key.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileSearchParam? {
            if (json == null) return null
            // Each pattern list is read one element at a time with readString. maxResults is read
            // as a Double, so a count such as 50 comes back as 50.0 and any caller needing an Int
            // must convert it.
            return FileJsonrpcFileSearchParam(
                query = json.fields["query"].readString(),
                type = json.fields["type"].readString(),
                path = json.fields["path"].readString(),
                includePatterns = json.fields["includePatterns"].readList { it.readString() },
                excludePatterns = json.fields["excludePatterns"].readList { it.readString() },
                caseSensitive = json.fields["caseSensitive"].readBoolean(),
                wholeWord = json.fields["wholeWord"].readBoolean(),
                useRegex = json.fields["useRegex"].readBoolean(),
                maxResults = json.fields["maxResults"].readDouble()
            )
        }
    }
}
