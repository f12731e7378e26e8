/*
 * Holds a request to pull frames from the video at url at a list of times, with conversion to and
 * from a BamValue object. The times are held as Strings: toJson writes the whole list through
 * bamInt64ListOrNull, and fromJson reads each element with readInt64 via readList.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 提取视频帧请求
 */
data class CozeClawGatewayVideoExtractFramesReqPayload(
    val url: String? = null,
    val framesTimes: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "frames_times" to bamInt64ListOrNull(framesTimes)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoExtractFramesReqPayload? {
            // A null json returns null instead of an empty request.
            if (json == null) return null
            return CozeClawGatewayVideoExtractFramesReqPayload(
                url = readString(json.fields["url"]),
                framesTimes = readList(json.fields["frames_times"]) { readInt64(it) }
            )
        }
    }
}
