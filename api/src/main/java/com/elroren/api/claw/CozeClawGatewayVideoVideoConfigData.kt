/*
 * Holds a video configuration (aspect ratio, voice, model and resolution options, watermarks,
 * price, feature switches, an edit lock time, a model alert and model switch groups) and converts
 * it to and from a BamValue object. The snake_case keys written by toJson are the same keys that
 * fromJson reads, so the two stay in step. Nested option and alert objects are handled by their
 * own fromJson functions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields.
 */
data class CozeClawGatewayVideoVideoConfigData(
  val ratioOptions: List<CozeClawGatewayVideoRatioOption>? = null,
  val voiceOptions: List<CozeClawGatewayVideoVoiceOption>? = null,
  val videoModelOptions: List<CozeClawGatewayVideoVideoModelOption>? = null,
  val brandWatermark: String? = null,
  val aiWatermark: String? = null,
  val price: Map<String, BamValue>? = null,
  val featureSwitch: Map<String, BamValue>? = null,
  val editLockTime: String? = null,
  val resolutionOptions: List<CozeClawGatewayVideoResolutionOption>? = null,
  val modelAlert: CozeClawGatewayVideoModelAlert? = null,
  val modelSwitchGroup: List<List<String>>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "ratio_options" to bamValueOrNull(ratioOptions),
    "voice_options" to bamValueOrNull(voiceOptions),
    "video_model_options" to bamValueOrNull(videoModelOptions),
    "brand_watermark" to bamValueOrNull(brandWatermark),
    "ai_watermark" to bamValueOrNull(aiWatermark),
    "price" to bamValueOrNull(price),
    "feature_switch" to bamValueOrNull(featureSwitch),
    "edit_lock_time" to bamInt64NumberOrNull(editLockTime),
    "resolution_options" to bamValueOrNull(resolutionOptions),
    "model_alert" to bamValueOrNull(modelAlert),
    "model_switch_group" to bamValueOrNull(modelSwitchGroup),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVideoConfigData? {
      // A null input gives a null result; otherwise each field is read on its own by key.
      json ?: return null
      return CozeClawGatewayVideoVideoConfigData(
        ratioOptions = readList(json.fields["ratio_options"]) { value -> readObject(value) { detailValue -> CozeClawGatewayVideoRatioOption.fromJson(detailValue) } },
        voiceOptions = readList(json.fields["voice_options"]) { value -> readObject(value) { detailValue -> CozeClawGatewayVideoVoiceOption.fromJson(detailValue) } },
        videoModelOptions = readList(json.fields["video_model_options"]) { value -> readObject(value) { detailValue -> CozeClawGatewayVideoVideoModelOption.fromJson(detailValue) } },
        brandWatermark = readString(json.fields["brand_watermark"]),
        aiWatermark = readString(json.fields["ai_watermark"]),
        price = readJsonObject(json.fields["price"]),
        featureSwitch = readJsonObject(json.fields["feature_switch"]),
        editLockTime = readInt64(json.fields["edit_lock_time"]),
        resolutionOptions = readList(json.fields["resolution_options"]) { value -> readObject(value) { detailValue -> CozeClawGatewayVideoResolutionOption.fromJson(detailValue) } },
        modelAlert = readObject(json.fields["model_alert"]) { detailValue -> CozeClawGatewayVideoModelAlert.fromJson(detailValue) },
        modelSwitchGroup = readList(json.fields["model_switch_group"]) { value -> readList(value) { item -> readString(item) } },
      )
    }
  }
}
