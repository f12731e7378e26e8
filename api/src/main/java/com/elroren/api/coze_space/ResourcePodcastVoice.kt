/*
 * Describes one podcast voice, the innermost level below ResourcePodcastConfig and
 * ResourcePodcastMode, as four optional strings, and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourcePodcastVoice(
    val label: String? = null,
    val value: String? = null,
    val sample: String? = null,
    val colorCode: String? = null,
) : BamJsonSerializable {
    /**
     * Every field is written through bamValueOrNull under the same key fromJson reads, so
     * colorCode maps to color_code in both directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "value" to bamValueOrNull(value),
        "sample" to bamValueOrNull(sample),
        "color_code" to bamValueOrNull(colorCode)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourcePodcastVoice? {
            // A null object returns null rather than a voice with all fields unset.
            if (json == null) return null
            return ResourcePodcastVoice(
                label = readString(json.fields["label"]),
                value = readString(json.fields["value"]),
                sample = readString(json.fields["sample"]),
                colorCode = readString(json.fields["color_code"])
            )
        }
    }
}
