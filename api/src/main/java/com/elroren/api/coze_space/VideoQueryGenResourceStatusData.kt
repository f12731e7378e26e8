/*
 * Converts one status record for a generated-resource task between a BamValue JSON object and a
 * Kotlin value, in both directions. fromJson looks up each snake_case key in the object's fields
 * and hands the value to a reader: readString for text, the enum types' own fromJson for the type
 * and status, and readObject with a payload parser for each request or response payload. toJson
 * goes the other way, pairing the same keys with bamValueOrNull of each property and handing them
 * to bamObject. The key strings are written out twice, once per direction, so renaming or adding a
 * field means editing both lists, or a record will not survive a round trip. No state is shared
 * between calls; each works only on its argument or on the instance.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a record can be built from any subset of
 * keys. The sixteen payload properties form eight request/response pairs, one pair per kind of
 * operation: video, voice audio, music, resolution enhance, subtitle erase, audio extract, voice
 * separation and frame extraction.
 */
public data class VideoQueryGenResourceStatusData(
    val genResourceTaskId: String? = null,
    val genResourceType: VideoGenResourceType? = null,
    val status: VideoGenResourceStatus? = null,
    val errorMsg: String? = null,
    val genVideoReqPayload: VideoGenVideoReqPayload? = null,
    val genVoiceAudioReqPayload: VideoGenVoiceAudioReqPayload? = null,
    val genVideoRespPayload: VideoGenVideoRespPayload? = null,
    val genVoiceAudioRespPayload: VideoGenVoiceAudioRespPayload? = null,
    val queueProgress: String? = null,
    val genMusicRespPayload: VideoGenMusicRespPayload? = null,
    val genMusicReqPayload: VideoGenMusicReqPayload? = null,
    val resolutionEnhanceReqPayload: VideoResolutionEnhanceReqPayload? = null,
    val resolutionEnhanceRespPayload: VideoResolutionEnhanceRespPayload? = null,
    val eraseVideoSubtitleReqPayload: VideoEraseVideoSubtitleReqPayload? = null,
    val eraseVideoSubtitleRespPayload: VideoEraseVideoSubtitleRespPayload? = null,
    val extractAudioReqPayload: VideoExtractAudioReqPayload? = null,
    val extractAudioRespPayload: VideoExtractAudioRespPayload? = null,
    val separateVoiceReqPayload: VideoSeparateVoiceReqPayload? = null,
    val separateVoiceRespPayload: VideoSeparateVoiceRespPayload? = null,
    val extractFramesReqPayload: VideoExtractFramesReqPayload? = null,
    val extractFramesRespPayload: VideoExtractFramesRespPayload? = null,
) : BamJsonSerializable {
    /**
     * Keeping the parser in the companion lets callers build a record from JSON without an
     * existing instance.
     */
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): VideoQueryGenResourceStatusData? {
            // A null object returns null rather than an all-null record, so callers can tell "no
            // object" apart from "object with no known keys".
            if (json == null) return null
            // Keys not named below are ignored, and a missing key gives a null map lookup that is
            // still passed to its reader. For example, an object holding only gen_resource_task_id
            // and status leaves the other nineteen lookups null. The type and status values go
            // straight to their enum parsers, while each payload goes through readObject with the
            // matching payload class's fromJson as the conversion lambda.
            return VideoQueryGenResourceStatusData(
                genResourceTaskId = readString(json.fields["gen_resource_task_id"]),
                genResourceType = VideoGenResourceType.fromJson(json.fields["gen_resource_type"]),
                status = VideoGenResourceStatus.fromJson(json.fields["status"]),
                errorMsg = readString(json.fields["error_msg"]),
                genVideoReqPayload = readObject(json.fields["gen_video_req_payload"]) { value -> VideoGenVideoReqPayload.fromJson(value) },
                genVoiceAudioReqPayload = readObject(json.fields["gen_voice_audio_req_payload"]) { value -> VideoGenVoiceAudioReqPayload.fromJson(value) },
                genVideoRespPayload = readObject(json.fields["gen_video_resp_payload"]) { value -> VideoGenVideoRespPayload.fromJson(value) },
                genVoiceAudioRespPayload = readObject(json.fields["gen_voice_audio_resp_payload"]) { value -> VideoGenVoiceAudioRespPayload.fromJson(value) },
                queueProgress = readString(json.fields["queue_progress"]),
                genMusicRespPayload = readObject(json.fields["gen_music_resp_payload"]) { value -> VideoGenMusicRespPayload.fromJson(value) },
                genMusicReqPayload = readObject(json.fields["gen_music_req_payload"]) { value -> VideoGenMusicReqPayload.fromJson(value) },
                resolutionEnhanceReqPayload = readObject(json.fields["resolution_enhance_req_payload"]) { value -> VideoResolutionEnhanceReqPayload.fromJson(value) },
                resolutionEnhanceRespPayload = readObject(json.fields["resolution_enhance_resp_payload"]) { value -> VideoResolutionEnhanceRespPayload.fromJson(value) },
                eraseVideoSubtitleReqPayload = readObject(json.fields["erase_video_subtitle_req_payload"]) { value -> VideoEraseVideoSubtitleReqPayload.fromJson(value) },
                eraseVideoSubtitleRespPayload = readObject(json.fields["erase_video_subtitle_resp_payload"]) { value -> VideoEraseVideoSubtitleRespPayload.fromJson(value) },
                extractAudioReqPayload = readObject(json.fields["extract_audio_req_payload"]) { value -> VideoExtractAudioReqPayload.fromJson(value) },
                extractAudioRespPayload = readObject(json.fields["extract_audio_resp_payload"]) { value -> VideoExtractAudioRespPayload.fromJson(value) },
                separateVoiceReqPayload = readObject(json.fields["separate_voice_req_payload"]) { value -> VideoSeparateVoiceReqPayload.fromJson(value) },
                separateVoiceRespPayload = readObject(json.fields["separate_voice_resp_payload"]) { value -> VideoSeparateVoiceRespPayload.fromJson(value) },
                extractFramesReqPayload = readObject(json.fields["extract_frames_req_payload"]) { value -> VideoExtractFramesReqPayload.fromJson(value) },
                extractFramesRespPayload = readObject(json.fields["extract_frames_resp_payload"]) { value -> VideoExtractFramesRespPayload.fromJson(value) },
            )
        }
    }

    /**
     * Writes all twenty-one keys, in the same order as the constructor, including
     * gen_music_resp_payload before gen_music_req_payload. What an unset property becomes is left
     * to bamValueOrNull. Each key must be spelled exactly as in fromJson so that parsing this
     * output restores the same fields.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
            "gen_resource_type" to bamValueOrNull(genResourceType),
            "status" to bamValueOrNull(status),
            "error_msg" to bamValueOrNull(errorMsg),
            "gen_video_req_payload" to bamValueOrNull(genVideoReqPayload),
            "gen_voice_audio_req_payload" to bamValueOrNull(genVoiceAudioReqPayload),
            "gen_video_resp_payload" to bamValueOrNull(genVideoRespPayload),
            "gen_voice_audio_resp_payload" to bamValueOrNull(genVoiceAudioRespPayload),
            "queue_progress" to bamValueOrNull(queueProgress),
            "gen_music_resp_payload" to bamValueOrNull(genMusicRespPayload),
            "gen_music_req_payload" to bamValueOrNull(genMusicReqPayload),
            "resolution_enhance_req_payload" to bamValueOrNull(resolutionEnhanceReqPayload),
            "resolution_enhance_resp_payload" to bamValueOrNull(resolutionEnhanceRespPayload),
            "erase_video_subtitle_req_payload" to bamValueOrNull(eraseVideoSubtitleReqPayload),
            "erase_video_subtitle_resp_payload" to bamValueOrNull(eraseVideoSubtitleRespPayload),
            "extract_audio_req_payload" to bamValueOrNull(extractAudioReqPayload),
            "extract_audio_resp_payload" to bamValueOrNull(extractAudioRespPayload),
            "separate_voice_req_payload" to bamValueOrNull(separateVoiceReqPayload),
            "separate_voice_resp_payload" to bamValueOrNull(separateVoiceRespPayload),
            "extract_frames_req_payload" to bamValueOrNull(extractFramesReqPayload),
            "extract_frames_resp_payload" to bamValueOrNull(extractFramesRespPayload),
        )
}
