/*
 * Holds a request to extract audio from the video at url between a start and end time, with
 * conversion to and from a BamValue object. Both times are held as Strings but pass through the
 * Int64 helpers in each direction.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 提取音频请求
 */
data class CozeClawGatewayVideoExtractAudioReqPayload(
    val url: String? = null,
    val startTime: String? = null,
    val endTime: String? = null
) : BamJsonSerializable {
    /**
     * Property names are camelCase while the keys are snake_case, so toJson and fromJson must keep
     * the same key strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "start_time" to bamInt64NumberOrNull(startTime),
        "end_time" to bamInt64NumberOrNull(endTime)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoExtractAudioReqPayload? {
            // Null input returns null before any key is read.
            if (json == null) return null
            return CozeClawGatewayVideoExtractAudioReqPayload(
                url = readString(json.fields["url"]),
                startTime = readInt64(json.fields["start_time"]),
                endTime = readInt64(json.fields["end_time"])
            )
        }
    }
}
