/*
 * Holds five optional lists of doubles for reference images, videos and audio, and maps them to
 * and from a BamValue object under snake_case keys. ResourceVideoGenerationConstraints stores it
 * as its reference_range field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList

data class ResourceVideoReferenceRange(
    val imageCount: List<Double>? = null,
    val videoCount: List<Double>? = null,
    val audioCount: List<Double>? = null,
    val videoTime: List<Double>? = null,
    val audioTime: List<Double>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_count" to imageCount.bamValueOrNull(),
        "video_count" to videoCount.bamValueOrNull(),
        "audio_count" to audioCount.bamValueOrNull(),
        "video_time" to videoTime.bamValueOrNull(),
        "audio_time" to audioTime.bamValueOrNull(),
    )

    companion object {
        // A null input returns null.
        fun fromJson(json: BamValue.ObjectValue?): ResourceVideoReferenceRange? {
            if (json == null) return null
            // All five arguments are List<Double>? passed by position, so reordering either the
            // properties or these arguments still compiles but puts each list in the wrong field.
            return ResourceVideoReferenceRange(
                json.fields["image_count"].readList { it.readDouble() },
                json.fields["video_count"].readList { it.readDouble() },
                json.fields["audio_count"].readList { it.readDouble() },
                json.fields["video_time"].readList { it.readDouble() },
                json.fields["audio_time"].readList { it.readDouble() },
            )
        }
    }
}
