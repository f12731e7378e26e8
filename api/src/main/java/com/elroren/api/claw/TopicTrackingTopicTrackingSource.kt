/*
 * Converts a source's name and URL to and from a BAM object under the keys "name" and "url", so
 * toJson and fromJson use the same field names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Source object.
 *
 * @property name Source name.
 * @property url Source URL when available.
 */
data class TopicTrackingTopicTrackingSource(
    val name: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull, so both keys are written whether or not a value
     * is set.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "url" to bamValueOrNull(url),
        )

    companion object {
        // A null input returns null, not a source with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingSource? =
            json?.let {
                TopicTrackingTopicTrackingSource(
                    name = it.fields["name"].readString(),
                    url = it.fields["url"].readString(),
                )
            }
    }
}
