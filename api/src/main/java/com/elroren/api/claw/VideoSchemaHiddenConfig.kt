package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * 视频 schema 隐藏配置项。
 * Video schema hidden configuration.
 *
 * @property videoSeed 视频种子值
 */
data class VideoSchemaHiddenConfig(
    val videoSeed: Double? = null,
) : BamJsonSerializable {
    /**
     * Uses the same video_seed key as VideoCommonVideoAIGCParams, also held as a Double.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_seed" to bamValueOrNull(videoSeed),
    )

    companion object {
        /**
         * Reads one object from a BamValue field map; returns null for null input.
         *
         * @param json JSON object to parse.
         */
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaHiddenConfig? {
            // Null input gives null, not a config with a null seed.
            if (json == null) return null
            return VideoSchemaHiddenConfig(
                videoSeed = readDouble(json.fields["video_seed"]),
            )
        }
    }
}
