/*
 * Converts a set of video generation constraints between snake_case JSON keys and nullable Kotlin
 * properties. fromJson reads each key with the reader for its type and hands the nested
 * reference_range object to ResourceVideoReferenceRange.fromJson. toJson writes the same five keys
 * back, so keys keep their names from read to write.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/** Video generation constraints. */
data class ResourceVideoGenerationConstraints(
    val durationRange: List<Double>? = null,
    val asyncGenVideoTimeoutMinutes: Double? = null,
    val generateAudio: Boolean? = null,
    val requireRefOrFirstFrame: Boolean? = null,
    val referenceRange: ResourceVideoReferenceRange? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null when the whole object is absent; otherwise each property comes from its own
         * key.
         */
        fun fromJson(json: BamValue.ObjectValue?): ResourceVideoGenerationConstraints? {
            if (json == null) return null
            // The arguments are positional, so they must follow the constructor's property order:
            // duration_range, the timeout, the two flags, then reference_range.
            return ResourceVideoGenerationConstraints(
                readList(json.fields["duration_range"]) { readDouble(it) },
                readDouble(json.fields["async_gen_video_timeout_minutes"]),
                readBoolean(json.fields["generate_audio"]),
                readBoolean(json.fields["require_ref_or_first_frame"]),
                readObject(json.fields["reference_range"]) { ResourceVideoReferenceRange.fromJson(it) },
            )
        }

    }

    /**
     * Uses the same key strings as fromJson; renaming a key in only one of the two breaks round
     * trips.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "duration_range" to durationRange.bamValueOrNull(),
        "async_gen_video_timeout_minutes" to asyncGenVideoTimeoutMinutes.bamValueOrNull(),
        "generate_audio" to generateAudio.bamValueOrNull(),
        "require_ref_or_first_frame" to requireRefOrFirstFrame.bamValueOrNull(),
        "reference_range" to referenceRange.bamValueOrNull(),
    )
}
