/*
 * Converts a playground file record between a BamValue object and Kotlin properties, with
 * snake_case keys on the wire and camelCase names in code. toJson and fromJson name the same six
 * keys, so a new field must be added to both.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundFile(
    val id: String? = null,
    val bytes: String? = null,
    val createdAt: String? = null,
    val fileName: String? = null,
    val uRL: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
    /**
     * bytes and createdAt are held as strings but written with bamInt64NumberOrNull and read with
     * readInt64, unlike the other fields. "URL" and "url" are distinct keys, so each has its own
     * property.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamValueOrNull(id),
            "bytes" to bamInt64NumberOrNull(bytes),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "file_name" to bamValueOrNull(fileName),
            "URL" to bamValueOrNull(uRL),
            "url" to bamValueOrNull(url),
        )

    companion object {
        // Returns null only for a null object. Any non-null object yields an instance, and a
        // missing key passes a null lookup to its reader.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundFile? {
            if (json == null) return null
            return PlaygroundFile(
                id = readString(json.fields["id"]),
                bytes = readInt64(json.fields["bytes"]),
                createdAt = readInt64(json.fields["created_at"]),
                fileName = readString(json.fields["file_name"]),
                uRL = readString(json.fields["URL"]),
                url = readString(json.fields["url"]),
            )
        }
    }
}
