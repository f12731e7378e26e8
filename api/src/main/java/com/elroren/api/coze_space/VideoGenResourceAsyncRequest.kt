/*
 * Converts a request to generate or process a video resource to and from a BamValue object tree
 * keyed by snake_case names. All fifteen properties are nullable and default to null. toJson
 * writes each property under its key through bamValueOrNull. fromJson reads the same keys back
 * with readString, readBoolean, readObject (given each payload type's fromJson) and
 * VideoGenResourceType.fromJson. Both methods spell the keys separately, so a key renamed in only
 * one of them breaks the round trip for that property.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Nothing in this class ties genResourceType to which payload property is set, so callers decide
 * which payloads to fill. A call with no arguments gives a request whose every property is null.
 */
data class VideoGenResourceAsyncRequest(
    val taskId: String? = null,
    val projectId: String? = null,
    val videoProjectUri: String? = null,
    val genResourceType: VideoGenResourceType? = null,
    val genVideoReqPayload: VideoGenVideoReqPayload? = null,
    val genVoiceAudioReqPayload: VideoGenVoiceAudioReqPayload? = null,
    val genMusicReqPayload: VideoGenMusicReqPayload? = null,
    val skipSaveMaterial: Boolean? = null,
    val resolutionEnhanceReqPayload: VideoResolutionEnhanceReqPayload? = null,
    val eraseVideoSubtitleReqPayload: VideoEraseVideoSubtitleReqPayload? = null,
    val extractAudioReqPayload: VideoExtractAudioReqPayload? = null,
    val separateVoiceReqPayload: VideoSeparateVoiceReqPayload? = null,
    val extractFramesReqPayload: VideoExtractFramesReqPayload? = null,
    val cozeClawSessionId: String? = null,
    val cozeClawConversionId: String? = null
) : BamJsonSerializable {
    /**
     * Nested payloads and the resource type are passed to bamValueOrNull as they are, so this
     * class does not decide how they become BamValue. The key order follows the constructor order.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "task_id" to bamValueOrNull(taskId),
            "project_id" to bamValueOrNull(projectId),
            "video_project_uri" to bamValueOrNull(videoProjectUri),
            "gen_resource_type" to bamValueOrNull(genResourceType),
            "gen_video_req_payload" to bamValueOrNull(genVideoReqPayload),
            "gen_voice_audio_req_payload" to bamValueOrNull(genVoiceAudioReqPayload),
            "gen_music_req_payload" to bamValueOrNull(genMusicReqPayload),
            "skip_save_material" to bamValueOrNull(skipSaveMaterial),
            "resolution_enhance_req_payload" to bamValueOrNull(resolutionEnhanceReqPayload),
            "erase_video_subtitle_req_payload" to bamValueOrNull(eraseVideoSubtitleReqPayload),
            "extract_audio_req_payload" to bamValueOrNull(extractAudioReqPayload),
            "separate_voice_req_payload" to bamValueOrNull(separateVoiceReqPayload),
            "extract_frames_req_payload" to bamValueOrNull(extractFramesReqPayload),
            "coze_claw_session_id" to bamValueOrNull(cozeClawSessionId),
            "coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId)
        )

    /**
     * Holds the parser so it can be called without an instance, for example as a function
     * reference the way payload parsers are passed to readObject.
     */
    companion object {
        // Returns null only when json is null; otherwise it always builds a request. Each key is
        // looked up in fields, and whatever its reader returns becomes the property value. For
        // example, an object holding only "task_id" still passes all fourteen other keys to their
        // readers.
        fun fromJson(json: BamValue.ObjectValue?): VideoGenResourceAsyncRequest? =
            json?.let { VideoGenResourceAsyncRequest(
                taskId = readString(it.fields["task_id"]),
                projectId = readString(it.fields["project_id"]),
                videoProjectUri = readString(it.fields["video_project_uri"]),
                genResourceType = VideoGenResourceType.fromJson(it.fields["gen_resource_type"]),
                genVideoReqPayload = readObject(it.fields["gen_video_req_payload"], VideoGenVideoReqPayload::fromJson),
                genVoiceAudioReqPayload = readObject(it.fields["gen_voice_audio_req_payload"], VideoGenVoiceAudioReqPayload::fromJson),
                genMusicReqPayload = readObject(it.fields["gen_music_req_payload"], VideoGenMusicReqPayload::fromJson),
                skipSaveMaterial = readBoolean(it.fields["skip_save_material"]),
                resolutionEnhanceReqPayload = readObject(it.fields["resolution_enhance_req_payload"], VideoResolutionEnhanceReqPayload::fromJson),
                eraseVideoSubtitleReqPayload = readObject(it.fields["erase_video_subtitle_req_payload"], VideoEraseVideoSubtitleReqPayload::fromJson),
                extractAudioReqPayload = readObject(it.fields["extract_audio_req_payload"], VideoExtractAudioReqPayload::fromJson),
                separateVoiceReqPayload = readObject(it.fields["separate_voice_req_payload"], VideoSeparateVoiceReqPayload::fromJson),
                extractFramesReqPayload = readObject(it.fields["extract_frames_req_payload"], VideoExtractFramesReqPayload::fromJson),
                cozeClawSessionId = readString(it.fields["coze_claw_session_id"]),
                cozeClawConversionId = readString(it.fields["coze_claw_conversion_id"])
            ) }
    }
}
