/*
 * Holds video settings and converts them to and from a wire object: codec, stream or track mode,
 * frame rate in fps and frame expiry in milliseconds. Strings go through readString and numbers
 * through readDouble. The wire names are snake_case forms of the property names and must match in
 * toJson and fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundVideoConfig(
    /**
     * 视频 codec
     */
    val codec: String? = null,
    /**
     * stream 或者 track 模式
     */
    val streamVideoType: String? = null,
    /**
     * stream 视频帧率 fps
     */
    val videoFrameRate: Double? = null,
    /**
     * 视帧过期时间 ms
     */
    val videoFrameExpire: Double? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "codec" to codec.bamValueOrNull(),
            "stream_video_type" to streamVideoType.bamValueOrNull(),
            "video_frame_rate" to videoFrameRate.bamValueOrNull(),
            "video_frame_expire" to videoFrameExpire.bamValueOrNull()
        )
    }

    companion object {

        /**
         * Null input gives null; otherwise an instance is built from whatever readString and
         * readDouble return for each key.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundVideoConfig? {
            if (json == null) return null

            return PlaygroundVideoConfig(
                codec = json.fields["codec"].readString(),
                streamVideoType = json.fields["stream_video_type"].readString(),
                videoFrameRate = json.fields["video_frame_rate"].readDouble(),
                videoFrameExpire = json.fields["video_frame_expire"].readDouble()
            )
        }
    }
}
