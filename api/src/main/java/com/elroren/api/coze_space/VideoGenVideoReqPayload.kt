/*
 * Bundles the inputs of a video-generation request and maps them to and from a BamValue object:
 * prompt, duration, model, voice settings, prompts tied to a previous shot, and a list of
 * reference entries. toJson and fromJson use the same snake_case keys, so renaming a key means
 * changing it in both.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamObject
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a payload can carry only the inputs a caller sets.
 */
data class VideoGenVideoReqPayload(
    val imageVid: String? = null,
    val prompt: String? = null,
    val duration: Double? = null,
    val videoModel: String? = null,
    val voiceVid: String? = null,
    val voice: String? = null,
    val voiceText: String? = null,
    val preVideoShotPrompt: String? = null,
    val preFirstFramePrompt: String? = null,
    val lastImageVid: String? = null,
    val refs: List<VideoVolcProxyVideoRef>? = null,
) : BamJsonSerializable {
    /**
     * refs is passed to bamValueOrNull as a whole list, while fromJson rebuilds each entry one by
     * one.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_vid" to bamValueOrNull(imageVid),
        "prompt" to bamValueOrNull(prompt),
        "duration" to bamValueOrNull(duration),
        "video_model" to bamValueOrNull(videoModel),
        "voice_vid" to bamValueOrNull(voiceVid),
        "voice" to bamValueOrNull(voice),
        "voice_text" to bamValueOrNull(voiceText),
        "pre_video_shot_prompt" to bamValueOrNull(preVideoShotPrompt),
        "pre_first_frame_prompt" to bamValueOrNull(preFirstFramePrompt),
        "last_image_vid" to bamValueOrNull(lastImageVid),
        "refs" to bamValueOrNull(refs),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenVideoReqPayload? {
            if (json == null) return null
            // A null object gives null. For refs, readList visits each entry and readObject hands
            // it to VideoVolcProxyVideoRef.fromJson, and duration is read as a Double through
            // readDouble.
            return VideoGenVideoReqPayload(
                imageVid = readString(json.fields["image_vid"]),
                prompt = readString(json.fields["prompt"]),
                duration = readDouble(json.fields["duration"]),
                videoModel = readString(json.fields["video_model"]),
                voiceVid = readString(json.fields["voice_vid"]),
                voice = readString(json.fields["voice"]),
                voiceText = readString(json.fields["voice_text"]),
                preVideoShotPrompt = readString(json.fields["pre_video_shot_prompt"]),
                preFirstFramePrompt = readString(json.fields["pre_first_frame_prompt"]),
                lastImageVid = readString(json.fields["last_image_vid"]),
                refs = readList(json.fields["refs"]) { entry -> readObject(entry) { VideoVolcProxyVideoRef.fromJson(it) } },
            )
        }
    }
}
