/*
 * Wraps a single map_url object, a map from string keys to raw BamValue entries, and moves it to
 * and from a BamValue object without looking inside the entries.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class VideoExtractFramesRespPayload(
    val mapUrl: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "map_url" to bamValueOrNull(mapUrl)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoExtractFramesRespPayload? {
            // A null input object gives a null payload, not an instance with mapUrl unset.
            if (json == null) {
                return null
            }
            return VideoExtractFramesRespPayload(
                mapUrl = readJsonObject(json.fields["map_url"])
            )
        }
    }
}
