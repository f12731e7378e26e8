/*
 * Holds one status record for a generated-resource task and converts it to and from a BamValue
 * object tree. toJson writes each property under a snake_case key. The companion's fromJson reads
 * the same keys back: the two enum-like fields go through their own fromJson, and each nested
 * payload goes through readObject with that payload type's fromJson. The two methods share no
 * state and agree only through the key strings, so a key changed on one side and not the other
 * breaks round trips for that property. Request and response payloads come in pairs per operation,
 * alongside the task id, type, status, error message and queue progress.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a record can be built from any subset of
 * fields, including none. Declaration order matters because fromJson passes arguments by position,
 * so inserting, removing or reordering a property here needs the same change in that constructor
 * call. Note that queue_progress sits between the audio and music payloads, and that music lists
 * response before request, unlike the other pairs.
 */
data class CozeClawGatewayVideoQueryGenResourceStatusData(
    val genResourceTaskId: String? = null,
    val genResourceType: CozeClawGatewayVideoGenResourceType? = null,
    val status: CozeClawGatewayVideoGenResourceStatus? = null,
    val errorMsg: String? = null,
    val genVideoReqPayload: CozeClawGatewayVideoGenVideoReqPayload? = null,
    val genAudioReqPayload: CozeClawGatewayVideoGenAudioReqPayload? = null,
    val genVideoRespPayload: CozeClawGatewayVideoGenVideoRespPayload? = null,
    val genAudioRespPayload: CozeClawGatewayVideoGenAudioRespPayload? = null,
    val queueProgress: String? = null,
    val genMusicRespPayload: CozeClawGatewayVideoGenMusicRespPayload? = null,
    val genMusicReqPayload: CozeClawGatewayVideoGenMusicReqPayload? = null,
    val resolutionEnhanceReqPayload: CozeClawGatewayVideoResolutionEnhanceReqPayload? = null,
    val resolutionEnhanceRespPayload: CozeClawGatewayVideoResolutionEnhanceRespPayload? = null,
    val eraseVideoSubtitleReqPayload: CozeClawGatewayVideoEraseVideoSubtitleReqPayload? = null,
    val eraseVideoSubtitleRespPayload: CozeClawGatewayVideoEraseVideoSubtitleRespPayload? = null,
    val extractAudioReqPayload: CozeClawGatewayVideoExtractAudioReqPayload? = null,
    val extractAudioRespPayload: CozeClawGatewayVideoExtractAudioRespPayload? = null,
    val separateVoiceReqPayload: CozeClawGatewayVideoSeparateVoiceReqPayload? = null,
    val separateVoiceRespPayload: CozeClawGatewayVideoSeparateVoiceRespPayload? = null,
    val extractFramesReqPayload: CozeClawGatewayVideoExtractFramesReqPayload? = null,
    val extractFramesRespPayload: CozeClawGatewayVideoExtractFramesRespPayload? = null,
    val allRoundAudioReqPayload: CozeClawGatewayVideoAllRoundAudioReqPayload? = null,
    val allRoundAudioRespPayload: CozeClawGatewayVideoAllRoundAudioRespPayload? = null,
    val imageOperationReqPayload: CozeClawGatewayVideoImageOperationReqPayload? = null,
    val imageOperationRespPayload: CozeClawGatewayVideoImageOperationRespPayload? = null,
    val videoTrimmingReqPayload: CozeClawGatewayVideoVideoTrimmingReqPayload? = null,
    val videoTrimmingRespPayload: CozeClawGatewayVideoVideoTrimmingRespPayload? = null,
) : BamJsonSerializable {
    // Builds the object from key/value pairs in declaration order, and each value goes through
    // bamValueOrNull. Absent properties are therefore handled by that helper rather than checked
    // here. Adding a property means adding a pair here and a read in fromJson with the identical
    // key string.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
        "gen_resource_type" to bamValueOrNull(genResourceType),
        "status" to bamValueOrNull(status),
        "error_msg" to bamValueOrNull(errorMsg),
        "gen_video_req_payload" to bamValueOrNull(genVideoReqPayload),
        "gen_audio_req_payload" to bamValueOrNull(genAudioReqPayload),
        "gen_video_resp_payload" to bamValueOrNull(genVideoRespPayload),
        "gen_audio_resp_payload" to bamValueOrNull(genAudioRespPayload),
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
        "all_round_audio_req_payload" to bamValueOrNull(allRoundAudioReqPayload),
        "all_round_audio_resp_payload" to bamValueOrNull(allRoundAudioRespPayload),
        "image_operation_req_payload" to bamValueOrNull(imageOperationReqPayload),
        "image_operation_resp_payload" to bamValueOrNull(imageOperationRespPayload),
        "video_trimming_req_payload" to bamValueOrNull(videoTrimmingReqPayload),
        "video_trimming_resp_payload" to bamValueOrNull(videoTrimmingRespPayload),
    )

    // fromJson lives in the companion so callers can parse without an instance, as the counterpart
    // of toJson above.
    companion object {
        // Returns null when the input object is null, without reading anything. Otherwise each key
        // is looked up in fields and the raw value is handed to the reader for that property. How
        // a missing or mistyped value is treated is left to readString, readObject and the nested
        // fromJson functions, not decided here.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoQueryGenResourceStatusData? = json?.let {
        // Arguments are positional, not named, so their order must match the primary constructor
        // exactly. The three String? slots (task id, error message and queue progress, first,
        // fourth and ninth) share a type, so swapping two of them would still compile while
        // silently mixing up data. The payload slots each declare their own type, which gives the
        // compiler something to check when one is misplaced.
        CozeClawGatewayVideoQueryGenResourceStatusData(
            readString(it.fields["gen_resource_task_id"]),
            CozeClawGatewayVideoGenResourceType.fromJson(it.fields["gen_resource_type"]),
            CozeClawGatewayVideoGenResourceStatus.fromJson(it.fields["status"]),
            readString(it.fields["error_msg"]),
            readObject(it.fields["gen_video_req_payload"]) { v -> CozeClawGatewayVideoGenVideoReqPayload.fromJson(v) },
            readObject(it.fields["gen_audio_req_payload"]) { v -> CozeClawGatewayVideoGenAudioReqPayload.fromJson(v) },
            readObject(it.fields["gen_video_resp_payload"]) { v -> CozeClawGatewayVideoGenVideoRespPayload.fromJson(v) },
            readObject(it.fields["gen_audio_resp_payload"]) { v -> CozeClawGatewayVideoGenAudioRespPayload.fromJson(v) },
            readString(it.fields["queue_progress"]),
            readObject(it.fields["gen_music_resp_payload"]) { v -> CozeClawGatewayVideoGenMusicRespPayload.fromJson(v) },
            readObject(it.fields["gen_music_req_payload"]) { v -> CozeClawGatewayVideoGenMusicReqPayload.fromJson(v) },
            readObject(it.fields["resolution_enhance_req_payload"]) { v -> CozeClawGatewayVideoResolutionEnhanceReqPayload.fromJson(v) },
            readObject(it.fields["resolution_enhance_resp_payload"]) { v -> CozeClawGatewayVideoResolutionEnhanceRespPayload.fromJson(v) },
            readObject(it.fields["erase_video_subtitle_req_payload"]) { v -> CozeClawGatewayVideoEraseVideoSubtitleReqPayload.fromJson(v) },
            readObject(it.fields["erase_video_subtitle_resp_payload"]) { v -> CozeClawGatewayVideoEraseVideoSubtitleRespPayload.fromJson(v) },
            readObject(it.fields["extract_audio_req_payload"]) { v -> CozeClawGatewayVideoExtractAudioReqPayload.fromJson(v) },
            readObject(it.fields["extract_audio_resp_payload"]) { v -> CozeClawGatewayVideoExtractAudioRespPayload.fromJson(v) },
            readObject(it.fields["separate_voice_req_payload"]) { v -> CozeClawGatewayVideoSeparateVoiceReqPayload.fromJson(v) },
            readObject(it.fields["separate_voice_resp_payload"]) { v -> CozeClawGatewayVideoSeparateVoiceRespPayload.fromJson(v) },
            readObject(it.fields["extract_frames_req_payload"]) { v -> CozeClawGatewayVideoExtractFramesReqPayload.fromJson(v) },
            readObject(it.fields["extract_frames_resp_payload"]) { v -> CozeClawGatewayVideoExtractFramesRespPayload.fromJson(v) },
            readObject(it.fields["all_round_audio_req_payload"]) { v -> CozeClawGatewayVideoAllRoundAudioReqPayload.fromJson(v) },
            readObject(it.fields["all_round_audio_resp_payload"]) { v -> CozeClawGatewayVideoAllRoundAudioRespPayload.fromJson(v) },
            readObject(it.fields["image_operation_req_payload"]) { v -> CozeClawGatewayVideoImageOperationReqPayload.fromJson(v) },
            readObject(it.fields["image_operation_resp_payload"]) { v -> CozeClawGatewayVideoImageOperationRespPayload.fromJson(v) },
            readObject(it.fields["video_trimming_req_payload"]) { v -> CozeClawGatewayVideoVideoTrimmingReqPayload.fromJson(v) },
            readObject(it.fields["video_trimming_resp_payload"]) { v -> CozeClawGatewayVideoVideoTrimmingRespPayload.fromJson(v) },
        )
        }
    }
}
