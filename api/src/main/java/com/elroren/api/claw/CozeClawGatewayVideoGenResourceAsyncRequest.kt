/*
 * Models one asynchronous resource-generation request sent through the video gateway, mapping
 * fifteen nullable properties to and from a BamValue JSON object keyed by snake_case names. toJson
 * wraps every property with bamValueOrNull, and the companion fromJson reverses it key by key,
 * handing nested objects to each type's own fromJson. The keys written by toJson and read by
 * fromJson are the same strings, so renaming a key on one side only breaks the round trip. Nothing
 * here ties genResourceType to the payload that is filled in: all eleven payloads are read and
 * written independently of it and of each other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller sets only the resource type, the context fields and
 * whichever payloads it needs. As a data class, its equality, hashCode and copy cover all fifteen
 * properties.
 */
data class CozeClawGatewayVideoGenResourceAsyncRequest(
  val genResourceType: CozeClawGatewayVideoGenResourceType? = null,
  val projectId: String? = null,
  val saveVod: Boolean? = null,
  val deviceInfo: FileSystemDeviceInfo? = null,
  val genVideoReqPayload: CozeClawGatewayVideoGenVideoReqPayload? = null,
  val genAudioReqPayload: CozeClawGatewayVideoGenAudioReqPayload? = null,
  val genMusicReqPayload: CozeClawGatewayVideoGenMusicReqPayload? = null,
  val resolutionEnhanceReqPayload: CozeClawGatewayVideoResolutionEnhanceReqPayload? = null,
  val eraseVideoSubtitleReqPayload: CozeClawGatewayVideoEraseVideoSubtitleReqPayload? = null,
  val extractAudioReqPayload: CozeClawGatewayVideoExtractAudioReqPayload? = null,
  val separateVoiceReqPayload: CozeClawGatewayVideoSeparateVoiceReqPayload? = null,
  val extractFramesReqPayload: CozeClawGatewayVideoExtractFramesReqPayload? = null,
  val allRoundAudioReqPayload: CozeClawGatewayVideoAllRoundAudioReqPayload? = null,
  val imageOperationReqPayload: CozeClawGatewayVideoImageOperationReqPayload? = null,
  val videoTrimmingReqPayload: CozeClawGatewayVideoVideoTrimmingReqPayload? = null,
) : BamJsonSerializable {
  /**
   * Emits the fifteen keys in constructor order. For example, with only projectId = "p1" and
   * saveVod = true set, those two keys carry the string and the boolean, and the other thirteen
   * keys get whatever bamValueOrNull yields for null.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "gen_resource_type" to bamValueOrNull(genResourceType),
    "project_id" to bamValueOrNull(projectId),
    "save_vod" to bamValueOrNull(saveVod),
    "device_info" to bamValueOrNull(deviceInfo),
    "gen_video_req_payload" to bamValueOrNull(genVideoReqPayload),
    "gen_audio_req_payload" to bamValueOrNull(genAudioReqPayload),
    "gen_music_req_payload" to bamValueOrNull(genMusicReqPayload),
    "resolution_enhance_req_payload" to bamValueOrNull(resolutionEnhanceReqPayload),
    "erase_video_subtitle_req_payload" to bamValueOrNull(eraseVideoSubtitleReqPayload),
    "extract_audio_req_payload" to bamValueOrNull(extractAudioReqPayload),
    "separate_voice_req_payload" to bamValueOrNull(separateVoiceReqPayload),
    "extract_frames_req_payload" to bamValueOrNull(extractFramesReqPayload),
    "all_round_audio_req_payload" to bamValueOrNull(allRoundAudioReqPayload),
    "image_operation_req_payload" to bamValueOrNull(imageOperationReqPayload),
    "video_trimming_req_payload" to bamValueOrNull(videoTrimmingReqPayload),
  )

  companion object {
    // Returns null for a null input. Otherwise each field is looked up by key in json.fields, and
    // a missing key passes null on to the reader for that field.
    fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenResourceAsyncRequest? {
      json ?: return null
      // genResourceType is given the raw field value without readObject, so its own fromJson
      // decides how to read that value. deviceInfo and every payload reach their fromJson only
      // through readObject.
      return CozeClawGatewayVideoGenResourceAsyncRequest(
        genResourceType = CozeClawGatewayVideoGenResourceType.fromJson(json.fields["gen_resource_type"]),
        projectId = readString(json.fields["project_id"]),
        saveVod = readBoolean(json.fields["save_vod"]),
        deviceInfo = readObject(json.fields["device_info"]) { FileSystemDeviceInfo.fromJson(it) },
        genVideoReqPayload = readObject(json.fields["gen_video_req_payload"]) { CozeClawGatewayVideoGenVideoReqPayload.fromJson(it) },
        genAudioReqPayload = readObject(json.fields["gen_audio_req_payload"]) { CozeClawGatewayVideoGenAudioReqPayload.fromJson(it) },
        genMusicReqPayload = readObject(json.fields["gen_music_req_payload"]) { CozeClawGatewayVideoGenMusicReqPayload.fromJson(it) },
        resolutionEnhanceReqPayload = readObject(json.fields["resolution_enhance_req_payload"]) { CozeClawGatewayVideoResolutionEnhanceReqPayload.fromJson(it) },
        eraseVideoSubtitleReqPayload = readObject(json.fields["erase_video_subtitle_req_payload"]) { CozeClawGatewayVideoEraseVideoSubtitleReqPayload.fromJson(it) },
        extractAudioReqPayload = readObject(json.fields["extract_audio_req_payload"]) { CozeClawGatewayVideoExtractAudioReqPayload.fromJson(it) },
        separateVoiceReqPayload = readObject(json.fields["separate_voice_req_payload"]) { CozeClawGatewayVideoSeparateVoiceReqPayload.fromJson(it) },
        extractFramesReqPayload = readObject(json.fields["extract_frames_req_payload"]) { CozeClawGatewayVideoExtractFramesReqPayload.fromJson(it) },
        allRoundAudioReqPayload = readObject(json.fields["all_round_audio_req_payload"]) { CozeClawGatewayVideoAllRoundAudioReqPayload.fromJson(it) },
        imageOperationReqPayload = readObject(json.fields["image_operation_req_payload"]) { CozeClawGatewayVideoImageOperationReqPayload.fromJson(it) },
        videoTrimmingReqPayload = readObject(json.fields["video_trimming_req_payload"]) { CozeClawGatewayVideoVideoTrimmingReqPayload.fromJson(it) },
      )
    }
  }
}
