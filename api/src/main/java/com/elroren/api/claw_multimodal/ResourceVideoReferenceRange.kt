/*
 * Holds five lists of doubles that describe reference inputs for video generation, and converts
 * them to and from the JSON object type. fromJson reads each key as a list of doubles, and toJson
 * writes the values back under the same keys.
 */
package com.elroren.api.claw_multimodal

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
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceVideoReferenceRange? {
            if (json == null) return null
            // All five arguments have the same type, so swapping two would still compile but would
            // fill the wrong property; the order must follow the constructor's.
            return ResourceVideoReferenceRange(
                readList(json.fields["image_count"]) { readDouble(it) },
                readList(json.fields["video_count"]) { readDouble(it) },
                readList(json.fields["audio_count"]) { readDouble(it) },
                readList(json.fields["video_time"]) { readDouble(it) },
                readList(json.fields["audio_time"]) { readDouble(it) },
            )
        }

    }

    /**
     * Mirrors fromJson key for key, so a key change has to be made in both methods.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_count" to imageCount.bamValueOrNull(),
        "video_count" to videoCount.bamValueOrNull(),
        "audio_count" to audioCount.bamValueOrNull(),
        "video_time" to videoTime.bamValueOrNull(),
        "audio_time" to audioTime.bamValueOrNull(),
    )
}
