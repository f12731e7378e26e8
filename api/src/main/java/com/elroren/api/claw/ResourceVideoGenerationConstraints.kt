/*
 * Holds optional video-generation limits and converts them to and from a BamValue object under
 * snake_case keys. fromJson hands the nested reference_range object to
 * ResourceVideoReferenceRange.fromJson, so the two classes are read and written together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourceVideoGenerationConstraints(
    val durationRange: List<Double>? = null,
    val asyncGenVideoTimeoutMinutes: Double? = null,
    val generateAudio: Boolean? = null,
    val requireRefOrFirstFrame: Boolean? = null,
    val referenceRange: ResourceVideoReferenceRange? = null,
) : BamJsonSerializable {
    /**
     * Each of the five properties gets a key here; each key string must match the one read in
     * fromJson, or a round trip drops that value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "duration_range" to durationRange.bamValueOrNull(),
        "async_gen_video_timeout_minutes" to asyncGenVideoTimeoutMinutes.bamValueOrNull(),
        "generate_audio" to generateAudio.bamValueOrNull(),
        "require_ref_or_first_frame" to requireRefOrFirstFrame.bamValueOrNull(),
        "reference_range" to referenceRange.bamValueOrNull(),
    )

    companion object {
        // A null input returns null rather than an instance with every field null.
        fun fromJson(json: BamValue.ObjectValue?): ResourceVideoGenerationConstraints? {
            if (json == null) return null
            // Arguments are positional and must follow the declared property order; the two
            // Booleans share a type, so swapping them would still compile but exchange their
            // values.
            return ResourceVideoGenerationConstraints(
                json.fields["duration_range"].readList { it.readDouble() },
                json.fields["async_gen_video_timeout_minutes"].readDouble(),
                json.fields["generate_audio"].readBoolean(),
                json.fields["require_ref_or_first_frame"].readBoolean(),
                json.fields["reference_range"].readObject { ResourceVideoReferenceRange.fromJson(it) },
            )
        }
    }
}
