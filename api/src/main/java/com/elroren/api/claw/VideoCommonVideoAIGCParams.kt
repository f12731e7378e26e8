/*
 * Maps video-generation arguments to and from a BamValue object whose keys are snake_case versions
 * of the property names. toJson writes all seven fields, and fromJson reads the same seven keys
 * back. Nested resource inputs are handled by VideoCommonResourceInput::fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 视频生成入参，描述模型选择、提示词、素材输入与输出规格。
 * Video-generation arguments describing model selection, prompt, resource inputs, and output specs.
 *
 * @property ratio 视频宽高比
 * @property resolution 申请分辨率
 * @property videoSeed 视频种子值
 */
data class VideoCommonVideoAIGCParams(
    val videoModel: String? = null,
    val aigcPrompt: String? = null,
    val resourceInputs: List<VideoCommonResourceInput>? = null,
    val targetDuration: Double? = null,
    val ratio: String? = null,
    val resolution: String? = null,
    val videoSeed: Double? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match the ones fromJson reads. Renaming one on only one side means that
     * field no longer makes the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_model" to bamValueOrNull(videoModel),
        "aigc_prompt" to bamValueOrNull(aigcPrompt),
        "resource_inputs" to bamValueOrNull(resourceInputs),
        "target_duration" to bamValueOrNull(targetDuration),
        "ratio" to bamValueOrNull(ratio),
        "resolution" to bamValueOrNull(resolution),
        "video_seed" to bamValueOrNull(videoSeed),
    )

    companion object {
        /**
         * Reads one object from a BamValue field map; returns null for null input.
         *
         * @param json JSON object to parse.
         */
        fun fromJson(json: BamValue.ObjectValue?): VideoCommonVideoAIGCParams? {
            // A missing object gives null, not an instance with every field null, so callers can
            // tell absent params from empty ones.
            if (json == null) return null
            // Each field is read independently by key. resource_inputs is parsed one list element
            // at a time through readObject with VideoCommonResourceInput::fromJson.
            return VideoCommonVideoAIGCParams(
                videoModel = readString(json.fields["video_model"]),
                aigcPrompt = readString(json.fields["aigc_prompt"]),
                resourceInputs = readList(json.fields["resource_inputs"]) { element -> readObject(element, VideoCommonResourceInput::fromJson) },
                targetDuration = readDouble(json.fields["target_duration"]),
                ratio = readString(json.fields["ratio"]),
                resolution = readString(json.fields["resolution"]),
                videoSeed = readDouble(json.fields["video_seed"]),
            )
        }
    }
}
