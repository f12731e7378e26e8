/*
 * Carries a file reference (name, URI, URL, thumbnail URL and a reference-type flag) to and from a
 * BamValue object with snake_case keys. toJson and fromJson use the same five keys, so renaming or
 * adding a field means changing both or round trips lose data.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonFile(
    val fileName: String? = null,
    val fileUri: String? = null,
    val fileUrl: String? = null,
    val thumbUrl: String? = null,
    val isReference: CommonReferenceType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_name" to bamValueOrNull(fileName),
        "file_uri" to bamValueOrNull(fileUri),
        "file_url" to bamValueOrNull(fileUrl),
        "thumb_url" to bamValueOrNull(thumbUrl),
        "is_reference" to bamValueOrNull(isReference),
    )

    companion object {
        // A null object yields null, not an empty CommonFile. Each key is read on its own, so a
        // missing key leaves only that property null, and is_reference is parsed by
        // CommonReferenceType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CommonFile? {
            if (json == null) return null
            return CommonFile(
                fileName = readString(json.fields["file_name"]),
                fileUri = readString(json.fields["file_uri"]),
                fileUrl = readString(json.fields["file_url"]),
                thumbUrl = readString(json.fields["thumb_url"]),
                isReference = CommonReferenceType.fromJson(json.fields["is_reference"]),
            )
        }
    }
}
