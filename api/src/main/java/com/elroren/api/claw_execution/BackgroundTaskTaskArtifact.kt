/*
 * Holds one artifact record of a background task as five optional strings and converts it to and
 * from a BAM object. toJson writes each property under a snake_case key, and fromJson reads those
 * same keys back, so renaming a key in one method but not the other leaves that field null after a
 * round trip.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BackgroundTaskTaskArtifact(
    public val type: String? = null,
    public val name: String? = null,
    public val uri: String? = null,
    public val mimeType: String? = null,
    public val sizeBytes: String? = null,
) : BamJsonSerializable {
    /**
     * mimeType and sizeBytes go out as "mime_type" and "size_bytes", and the size travels as a
     * string rather than a number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "uri" to bamValueOrNull(uri),
        "mime_type" to bamValueOrNull(mimeType),
        "size_bytes" to bamValueOrNull(sizeBytes),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTaskArtifact? {
            // A null object yields no artifact at all, rather than one with every field null.
            val o = json ?: return null
            return BackgroundTaskTaskArtifact(
                type = readString(o.fields["type"]),
                name = readString(o.fields["name"]),
                uri = readString(o.fields["uri"]),
                mimeType = readString(o.fields["mime_type"]),
                sizeBytes = readString(o.fields["size_bytes"]),
            )
        }
    }
}
