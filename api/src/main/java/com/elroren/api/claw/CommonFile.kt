/*
 * Converts a file reference to and from a JSON object: toJson writes each property under a
 * snake_case key, and fromJson reads those same keys back, so both key lists must change together
 * for a round trip to keep every field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CommonFile(
    public val fileName: String? = null,
    public val fileUri: String? = null,
    public val fileUrl: String? = null,
    public val thumbUrl: String? = null,
    public val isReference: CommonReferenceType? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "file_name" to bamValueOrNull(fileName),
        "file_uri" to bamValueOrNull(fileUri),
        "file_url" to bamValueOrNull(fileUrl),
        "thumb_url" to bamValueOrNull(thumbUrl),
        "is_reference" to bamValueOrNull(isReference),
    )

    public companion object {
        // Returns null only when json itself is null; a present object always yields an instance,
        // and each property is read on its own, so a missing key affects only that one property.
        public fun fromJson(json: ObjectValue?): CommonFile? = json?.let {
            CommonFile(
                fileName = readString(json.fields["file_name"]),
                fileUri = readString(json.fields["file_uri"]),
                fileUrl = readString(json.fields["file_url"]),
                thumbUrl = readString(json.fields["thumb_url"]),
                isReference = CommonReferenceType.fromJson(json.fields["is_reference"]),
            )
        }
    }
}
