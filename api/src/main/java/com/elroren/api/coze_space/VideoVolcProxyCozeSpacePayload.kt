/*
 * Converts a video-generation payload between a Kotlin data class and the BamValue JSON tree, in
 * both directions. toJson writes each property under a fixed snake_case key through
 * bamValueOrNull. fromJson reads the same keys back with typed readers and hands nested image
 * frames, error info and video refs to those types' own fromJson. The key spellings in the two
 * methods must match, so that a payload written by toJson reads back into the same values.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All 23 properties are nullable and default to null, so a payload can be built from any subset of
 * them. feExtra keeps a raw map of BamValue rather than a typed object. videoGenFrom is held as a
 * Double.
 */
data class VideoVolcProxyCozeSpacePayload(
    val voice: String? = null,
    val voiceLable: String? = null,
    val firstFramePrompt: String? = null,
    val videoShotPrompt: String? = null,
    val bondElement: String? = null,
    val subType: String? = null,
    val songId: String? = null,
    val songName: String? = null,
    val videoModel: String? = null,
    val videoModelLabel: String? = null,
    val voiceVid: String? = null,
    val isCustomVoice: Boolean? = null,
    val textStyleId: String? = null,
    val invisible: Boolean? = null,
    val imageFrames: List<VideoVolcProxyImageFrame>? = null,
    val genResourceTaskId: String? = null,
    val textFontUrl: String? = null,
    val textLokiUrl: String? = null,
    val feExtra: Map<String, BamValue>? = null,
    val lastFrame: VideoVolcProxyImageFrame? = null,
    val errorInfo: VideoVolcProxyErrorInfo? = null,
    val videoRefs: List<VideoVolcProxyVideoRef>? = null,
    val videoGenFrom: Double? = null,
) : BamJsonSerializable {
    /**
     * Keys are written in declaration order and must stay identical to those read in fromJson,
     * including the "voice_lable" spelling. If a key is renamed on one side only, that property is
     * lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice" to bamValueOrNull(voice),
        "voice_lable" to bamValueOrNull(voiceLable),
        "first_frame_prompt" to bamValueOrNull(firstFramePrompt),
        "video_shot_prompt" to bamValueOrNull(videoShotPrompt),
        "bond_element" to bamValueOrNull(bondElement),
        "sub_type" to bamValueOrNull(subType),
        "song_id" to bamValueOrNull(songId),
        "song_name" to bamValueOrNull(songName),
        "video_model" to bamValueOrNull(videoModel),
        "video_model_label" to bamValueOrNull(videoModelLabel),
        "voice_vid" to bamValueOrNull(voiceVid),
        "is_custom_voice" to bamValueOrNull(isCustomVoice),
        "text_style_id" to bamValueOrNull(textStyleId),
        "invisible" to bamValueOrNull(invisible),
        "image_frames" to bamValueOrNull(imageFrames),
        "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
        "text_font_url" to bamValueOrNull(textFontUrl),
        "text_loki_url" to bamValueOrNull(textLokiUrl),
        "fe_extra" to bamValueOrNull(feExtra),
        "last_frame" to bamValueOrNull(lastFrame),
        "error_info" to bamValueOrNull(errorInfo),
        "video_refs" to bamValueOrNull(videoRefs),
        "video_gen_from" to bamValueOrNull(videoGenFrom),
    )

    /**
     * The companion object holds the parser, so callers can build a payload from JSON without an
     * existing instance.
     */
    companion object {
        // A key missing from json.fields yields null from the map lookup and is passed on as such
        // to the matching reader. The method as a whole returns null only when the input object
        // itself is null.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyCozeSpacePayload? {
            // The early return lets nested parsers pass an absent object straight through.
            if (json == null) return null
            // image_frames and video_refs are read element by element, with readObject wrapping
            // each nested fromJson. last_frame reuses the image-frame parser. fe_extra is read by
            // readJsonObject and kept as an untyped map.
            return VideoVolcProxyCozeSpacePayload(
                voice = readString(json.fields["voice"]),
                voiceLable = readString(json.fields["voice_lable"]),
                firstFramePrompt = readString(json.fields["first_frame_prompt"]),
                videoShotPrompt = readString(json.fields["video_shot_prompt"]),
                bondElement = readString(json.fields["bond_element"]),
                subType = readString(json.fields["sub_type"]),
                songId = readString(json.fields["song_id"]),
                songName = readString(json.fields["song_name"]),
                videoModel = readString(json.fields["video_model"]),
                videoModelLabel = readString(json.fields["video_model_label"]),
                voiceVid = readString(json.fields["voice_vid"]),
                isCustomVoice = readBoolean(json.fields["is_custom_voice"]),
                textStyleId = readString(json.fields["text_style_id"]),
                invisible = readBoolean(json.fields["invisible"]),
                imageFrames = readList(json.fields["image_frames"]) { value -> readObject(value) { VideoVolcProxyImageFrame.fromJson(it) } },
                genResourceTaskId = readString(json.fields["gen_resource_task_id"]),
                textFontUrl = readString(json.fields["text_font_url"]),
                textLokiUrl = readString(json.fields["text_loki_url"]),
                feExtra = readJsonObject(json.fields["fe_extra"]),
                lastFrame = readObject(json.fields["last_frame"]) { VideoVolcProxyImageFrame.fromJson(it) },
                errorInfo = readObject(json.fields["error_info"]) { VideoVolcProxyErrorInfo.fromJson(it) },
                videoRefs = readList(json.fields["video_refs"]) { value -> readObject(value) { VideoVolcProxyVideoRef.fromJson(it) } },
                videoGenFrom = readDouble(json.fields["video_gen_from"]),
            )
        }
    }
}
