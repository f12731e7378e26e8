/*
 * Converts a music-generation response payload, made of two optional strings, vid and url, to and
 * from a BamValue object under the same key names in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoGenMusicRespPayload(
    val vid: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
    /**
     * Both keys are always handed to bamObject, and they must match the keys read in fromJson so
     * that values survive a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to bamValueOrNull(vid),
        "url" to bamValueOrNull(url),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenMusicRespPayload? {
            // A null object gives a null payload, not an instance with null fields.
            json ?: return null
            return VideoGenMusicRespPayload(
                vid = readString(json.fields["vid"]),
                url = readString(json.fields["url"]),
            )
        }
    }
}
