/*
 * ApiModelInfo holds one model's description (ids, texts, prices, input and output types, status
 * and several limit blocks), with every field nullable and defaulting to null, and converts it to
 * and from a BamValue object tree. The companion's fromJson looks up each snake_case key in the
 * object's fields and hands the raw value to a read helper or a nested type's fromJson. toJson
 * goes the other way, pairing the same keys with each property through bamValueOrNull. Keys must
 * stay identical in both methods, or a value written by toJson will not be found again by
 * fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @param modelId 唯一标识模型的id
 * @param version 模型版本
 * @param name 模型名称
 * @param desc 模型介绍
 * @param modelPrices 价格信息
 * @param inputTypes 输入格式
 * @param outputTypes 输出格式
 * @param iconUrl 图标url
 * @param modelStatus 模型状态
 * @param offlineDate 下线时间/预计下线时间
 * @param llmModelLimit 模型限制
 * @param imageModelLimit 生图模型限制
 * @param videoModelLimit 视频模型限制
 * @param webSearchModelLimit 联网模型限制
 * @param audioModelLimit 音频模型限制
 */
data class ApiModelInfo(
  val modelId: String? = null,
  val version: String? = null,
  val name: String? = null,
  val desc: String? = null,
  val modelPrices: List<ApiModelPrice>? = null,
  val inputTypes: List<CommonIOType>? = null,
  val outputTypes: List<CommonIOType>? = null,
  val iconUrl: String? = null,
  val modelStatus: CommonModelStatus? = null,
  val offlineDate: String? = null,
  val llmModelLimit: ApiLLMModelLimit? = null,
  val imageModelLimit: ApiImageModelLimit? = null,
  val videoModelLimit: ApiVideoModelLimit? = null,
  val webSearchModelLimit: ApiWebSearchModelLimit? = null,
  val audioModelLimit: ApiAudioModelLimit? = null,
  val modelLimits: List<ApiModelLimit>? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * A null object gives a null result rather than an empty ApiModelInfo, so callers must handle
     * null before reading any field.
     */
    fun fromJson(json: BamValue.ObjectValue?): ApiModelInfo? {
      if (json == null) {
        return null
      }
      // Two kinds of conversion are used here. model_prices and model_limits run each list element
      // through readObject before ApiModelPrice.fromJson or ApiModelLimit.fromJson. input_types
      // and output_types pass each raw element straight to CommonIOType.fromJson, and model_status
      // passes its raw field to CommonModelStatus.fromJson in the same way.
      return ApiModelInfo(
        modelId = readString(json.fields["model_id"]),
        version = readString(json.fields["version"]),
        name = readString(json.fields["name"]),
        desc = readString(json.fields["desc"]),
        modelPrices = readList(json.fields["model_prices"]) { it -> readObject(it) { ApiModelPrice.fromJson(it) } },
        inputTypes = readList(json.fields["input_types"]) { it -> CommonIOType.fromJson(it) },
        outputTypes = readList(json.fields["output_types"]) { it -> CommonIOType.fromJson(it) },
        iconUrl = readString(json.fields["icon_url"]),
        modelStatus = CommonModelStatus.fromJson(json.fields["model_status"]),
        offlineDate = readString(json.fields["offline_date"]),
        llmModelLimit = readObject(json.fields["llm_model_limit"]) { ApiLLMModelLimit.fromJson(it) },
        imageModelLimit = readObject(json.fields["image_model_limit"]) { ApiImageModelLimit.fromJson(it) },
        videoModelLimit = readObject(json.fields["video_model_limit"]) { ApiVideoModelLimit.fromJson(it) },
        webSearchModelLimit = readObject(json.fields["web_search_model_limit"]) { ApiWebSearchModelLimit.fromJson(it) },
        audioModelLimit = readObject(json.fields["audio_model_limit"]) { ApiAudioModelLimit.fromJson(it) },
        modelLimits = readList(json.fields["model_limits"]) { it -> readObject(it) { ApiModelLimit.fromJson(it) } },
      )
    }
  }

  /**
   * Every key is emitted, one per property, even when the property is null; bamValueOrNull decides
   * how a null or a nested value such as a list of limits is represented.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "model_id" to bamValueOrNull(this.modelId),
      "version" to bamValueOrNull(this.version),
      "name" to bamValueOrNull(this.name),
      "desc" to bamValueOrNull(this.desc),
      "model_prices" to bamValueOrNull(this.modelPrices),
      "input_types" to bamValueOrNull(this.inputTypes),
      "output_types" to bamValueOrNull(this.outputTypes),
      "icon_url" to bamValueOrNull(this.iconUrl),
      "model_status" to bamValueOrNull(this.modelStatus),
      "offline_date" to bamValueOrNull(this.offlineDate),
      "llm_model_limit" to bamValueOrNull(this.llmModelLimit),
      "image_model_limit" to bamValueOrNull(this.imageModelLimit),
      "video_model_limit" to bamValueOrNull(this.videoModelLimit),
      "web_search_model_limit" to bamValueOrNull(this.webSearchModelLimit),
      "audio_model_limit" to bamValueOrNull(this.audioModelLimit),
      "model_limits" to bamValueOrNull(this.modelLimits),
    )
  }
}
