/*
 * Carries a video's ID, its duration in milliseconds and its AIGC params, and converts them to and
 * from a BAM object. The params nest as their own object under video_aigc_params.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CommonFileVideoExtra(
    /**
     * VID is the video ID.
     */
    public val vid: String? = null,
    /**
     * Duration is the video duration in milliseconds.
     */
    public val durationMs: Double? = null,
    /**
     * The video AIGC params.
     */
    public val videoAigcParams: VideoCommonVideoAIGCParams? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to bamValueOrNull(vid),
        "duration_ms" to bamValueOrNull(durationMs),
        "video_aigc_params" to bamValueOrNull(videoAigcParams),
    )

    public companion object {
        // Null input yields null. Duration is read as a Double through readDouble, and the nested
        // params go to readObject with VideoCommonVideoAIGCParams.fromJson as the decoder.
        public fun fromJson(json: BamValue.ObjectValue?): CommonFileVideoExtra? = json?.let {
        CommonFileVideoExtra(
            vid = readString(it.fields["vid"]),
            durationMs = readDouble(it.fields["duration_ms"]),
            videoAigcParams = readObject(it.fields["video_aigc_params"]) { value -> VideoCommonVideoAIGCParams.fromJson(value) },
        )
    }
    }
}
