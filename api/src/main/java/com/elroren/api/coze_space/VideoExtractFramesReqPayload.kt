/*
 * Carries a video id and a list of frame times for a frame-extraction request, and converts it to
 * and from a BamValue object under the keys vid and frames_times.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class VideoExtractFramesReqPayload(
    val vid: String? = null,
    val framesTimes: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "vid" to bamValueOrNull(vid),
            "frames_times" to bamInt64ListOrNull(framesTimes)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoExtractFramesReqPayload? {
            if (json == null) {
                return null
            }
            return VideoExtractFramesReqPayload(
                vid = readString(json.fields["vid"]),
                framesTimes = readList(json.fields["frames_times"]) { readInt64(it) }
            )
        }
    }
}
