/*
 * Carries the request that creates a video production, a nested production object plus a ratio
 * string. toJson writes both under snake_case keys, and the companion fromJson rebuilds the
 * request from those same keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoCreateVideoProductionRequest(
    val videoProduction: VideoVideoProduction? = null,
    val ratio: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "video_production" to bamValueOrNull(videoProduction),
            "ratio" to bamValueOrNull(ratio)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCreateVideoProductionRequest? {
            if (json == null) return null
            return VideoCreateVideoProductionRequest(
                videoProduction = readObject(
                    json.fields["video_production"]
                ) { VideoVideoProduction.fromJson(it) },
                ratio = readString(json.fields["ratio"])
            )
        }
    }
}
