/*
 * Holds the frame-extraction reply as a raw map of BamValue entries under map_url, with no typed
 * per-frame model. toJson writes the map as given, and fromJson reads it back with readJsonObject.
 * A null input yields null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

/**
 * 提取视频帧响应
 */
data class CozeClawGatewayVideoExtractFramesRespPayload(
    val mapUrl: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "map_url" to bamValueOrNull(mapUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoExtractFramesRespPayload? {
            if (json == null) return null
            return CozeClawGatewayVideoExtractFramesRespPayload(
                mapUrl = readJsonObject(json.fields["map_url"])
            )
        }
    }
}
