/*
 * Carries the settings for one generated-video request and converts them to and from a BamValue
 * object. toJson writes the seven properties under snake_case keys, and fromJson reads the same
 * keys back, so a key renamed on only one side breaks the round trip for that field.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 视频 AIGC 通用视频生成参数
 */
data class VideoCommonVideoAIGCParams(
    val videoModel: String? = null,
    val aigcPrompt: String? = null,
    val resourceInputs: List<VideoCommonResourceInput>? = null,
    val targetDuration: Double? = null,
    val ratio: String? = null,
    val resolution: String? = null,
    val videoSeed: Double? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // Every property goes through bamValueOrNull, including the list of nested resource
        // inputs.
        return bamObject(
            "video_model" to bamValueOrNull(videoModel),
            "aigc_prompt" to bamValueOrNull(aigcPrompt),
            "resource_inputs" to bamValueOrNull(resourceInputs),
            "target_duration" to bamValueOrNull(targetDuration),
            "ratio" to bamValueOrNull(ratio),
            "resolution" to bamValueOrNull(resolution),
            "video_seed" to bamValueOrNull(videoSeed)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCommonVideoAIGCParams? {
            // A null object gives null rather than an instance whose fields are all null.
            if (json == null) return null
            // Each resource_inputs item is read as an object and passed to
            // VideoCommonResourceInput.fromJson; target_duration and video_seed are both read as
            // Double.
            return VideoCommonVideoAIGCParams(
                videoModel = readString(json.fields["video_model"]),
                aigcPrompt = readString(json.fields["aigc_prompt"]),
                resourceInputs = readList(json.fields["resource_inputs"]) { item -> readObject(item) { objVal -> VideoCommonResourceInput.fromJson(objVal) } },
                targetDuration = readDouble(json.fields["target_duration"]),
                ratio = readString(json.fields["ratio"]),
                resolution = readString(json.fields["resolution"]),
                videoSeed = readDouble(json.fields["video_seed"])
            )
        }
    }
}
