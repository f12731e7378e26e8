/*
 * Holds the query for listing template images (page size, an opaque cursor and tag filters) and
 * maps it to and from a BamValue object with snake_case keys. Every property defaults to null, so
 * a request can set any subset.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class AdminListTemplateImageRequest(
    val size: Double? = null,
    val cursor: String? = null,
    val tags: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "cursor" to bamValueOrNull(cursor),
        "tags" to bamValueOrNull(tags),
    )

    public companion object {
        // A null json gives null rather than an empty request. Absent keys reach readDouble,
        // readString and readList as null lookups from json.fields.
        public fun fromJson(json: BamValue.ObjectValue?): AdminListTemplateImageRequest? {
            if (json == null) {
                return null
            }
            return AdminListTemplateImageRequest(
                size = readDouble(json.fields["size"]),
                cursor = readString(json.fields["cursor"]),
                tags = readList(json.fields["tags"]) { value ->
                    readString(value)
                },
            )
        }
    }
}
