/*
 * Carries a subtitle-erase request: a video URL plus start and end times. They are mapped to and
 * from the JSON keys "url", "start_time" and "end_time".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeClawGatewayVideoEraseVideoSubtitleReqPayload(
    /**
     * Video URL
     */
    val url: String? = null,
    val startTime: String? = null,
    val endTime: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoEraseVideoSubtitleReqPayload? {
            // A null input object returns null rather than an empty payload.
            val fields = (json ?: return null).fields
            return CozeClawGatewayVideoEraseVideoSubtitleReqPayload(
                url = readString(fields["url"]),
                startTime = readInt64(fields["start_time"]),
                endTime = readInt64(fields["end_time"])
            )
        }
    }
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "url" to bamValueOrNull(url),
            "start_time" to bamInt64NumberOrNull(startTime),
            "end_time" to bamInt64NumberOrNull(endTime)
    )
}
