/*
 * Holds audio details for a file and converts them to and from a JSON object. Plain values are
 * read with readString and readDouble, the sub-type with CommonFileAudioSubType.fromJson, and each
 * payload with readObject plus that payload's own fromJson. This means nested objects are parsed
 * by their own classes. toJson and fromJson use the same snake_case keys, so renaming a key in one
 * needs the same change in the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CommonFileAudioExtra(
    public val vid: String? = null,
    public val durationMs: Double? = null,
    public val subType: CommonFileAudioSubType? = null,
    public val narrationPayload: CommonFileNarrationPayload? = null,
    public val musicPayload: CommonFileMusicPayload? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "vid" to bamValueOrNull(vid),
        "duration_ms" to bamValueOrNull(durationMs),
        "sub_type" to bamValueOrNull(subType),
        "narration_payload" to bamValueOrNull(narrationPayload),
        "music_payload" to bamValueOrNull(musicPayload),
    )

    public companion object {
        // Yields null only for a null json; any present object produces an instance, even if every
        // field comes back null.
        public fun fromJson(json: ObjectValue?): CommonFileAudioExtra? = json?.let {
            CommonFileAudioExtra(
                vid = readString(json.fields["vid"]),
                durationMs = readDouble(json.fields["duration_ms"]),
                subType = CommonFileAudioSubType.fromJson(json.fields["sub_type"]),
                narrationPayload = readObject(json.fields["narration_payload"]) { value -> CommonFileNarrationPayload.fromJson(value) },
                musicPayload = readObject(json.fields["music_payload"]) { value -> CommonFileMusicPayload.fromJson(value) },
            )
        }
    }
}
