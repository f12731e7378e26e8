/*
 * Holds one background task artifact and converts it to and from a BamValue object, with fromJson
 * and toJson using the same five snake_case keys. All properties are nullable strings, including
 * the size, so no numeric parsing happens here.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** Representation of a background task artifact. */
data class BackgroundTaskTaskArtifact(
    val type: String? = null,
    val name: String? = null,
    val uri: String? = null,
    val mimeType: String? = null,
    val sizeBytes: String? = null,
) : BamJsonSerializable {
    companion object {
        /** Parse from JSON value. */
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTaskArtifact? {
            // A null object gives null, not an artifact with empty fields.
            if (json == null) return null
            return BackgroundTaskTaskArtifact(
                type = readString(json.fields["type"]),
                name = readString(json.fields["name"]),
                uri = readString(json.fields["uri"]),
                mimeType = readString(json.fields["mime_type"]),
                sizeBytes = readString(json.fields["size_bytes"]),
            )
        }
    }

    /**
     * Key names here must match those read in fromJson, such as mime_type for mimeType.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "uri" to bamValueOrNull(uri),
        "mime_type" to bamValueOrNull(mimeType),
        "size_bytes" to bamValueOrNull(sizeBytes),
    )
}
