/*
 * Converts a model-info record between a Kotlin data class and a BamValue object keyed by
 * snake_case names. All eighteen properties are nullable and default to null. toJson writes each
 * one with bamValueOrNull, and fromJson reads each back with readString, readBoolean, readList or
 * readObject. Nested values are built by the fromJson of CommonModelConfigParam, CommonModelTag,
 * CommonModelFamily, CommonIOType, ApiModelLimit and ApiModelPrice. Both directions spell out the
 * same key strings, so a key renamed on only one side stops that field from surviving a round
 * trip.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * ApiBaseModelInfo: 基础模型信息，包含模型的基本属性、配置参数、模型类别等信息。
 *
 * @property modelId 模型ID
 * @property modelName 模型名称
 * @property showName 模型展示名称
 * @property modelDesc 模型描述
 * @property modelVersion 模型版本
 * @property modelIcon 模型图标
 * @property isOffline 是否已下线
 * @property modelType 模型类型
 * @property configParam 模型配置参数
 * @property modelTagList 模型标签
 * @property modelFamily 模型家族
 * @property inputTypes 模型支持的输入类型
 * @property outputTypes 模型支持的输出类型
 * @property modelIntroduction 模型介绍
 * @property modelLimits 模型限制
 * @property modelPrices 模型价格
 * @property isReadyToOffline 模型是否准备下线
 * @property offlineDate 模型下线时间
 */
data class ApiBaseModelInfo(
    val modelId: String? = null,
    val modelName: String? = null,
    val showName: String? = null,
    val modelDesc: String? = null,
    val modelVersion: String? = null,
    val modelIcon: String? = null,
    val isOffline: Boolean? = null,
    val modelType: String? = null,
    val configParam: List<CommonModelConfigParam>? = null,
    val modelTagList: List<CommonModelTag>? = null,
    val modelFamily: CommonModelFamily? = null,
    val inputTypes: List<CommonIOType>? = null,
    val outputTypes: List<CommonIOType>? = null,
    val modelIntroduction: String? = null,
    val modelLimits: List<ApiModelLimit>? = null,
    val modelPrices: List<ApiModelPrice>? = null,
    val isReadyToOffline: Boolean? = null,
    val offlineDate: String? = null,
  ) : BamJsonSerializable {
  /**
   * Every property is emitted under its key, in the same order as the constructor. A field whose
   * key differs from the one fromJson reads would come back null after a round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "model_id" to modelId.bamValueOrNull(),
      "model_name" to modelName.bamValueOrNull(),
      "show_name" to showName.bamValueOrNull(),
      "model_desc" to modelDesc.bamValueOrNull(),
      "model_version" to modelVersion.bamValueOrNull(),
      "model_icon" to modelIcon.bamValueOrNull(),
      "is_offline" to isOffline.bamValueOrNull(),
      "model_type" to modelType.bamValueOrNull(),
      "config_param" to configParam.bamValueOrNull(),
      "model_tag_list" to modelTagList.bamValueOrNull(),
      "model_family" to modelFamily.bamValueOrNull(),
      "input_types" to inputTypes.bamValueOrNull(),
      "output_types" to outputTypes.bamValueOrNull(),
      "model_introduction" to modelIntroduction.bamValueOrNull(),
      "model_limits" to modelLimits.bamValueOrNull(),
      "model_prices" to modelPrices.bamValueOrNull(),
      "is_ready_to_offline" to isReadyToOffline.bamValueOrNull(),
      "offline_date" to offlineDate.bamValueOrNull(),
  )

  /**
   * The factory sits in the companion so callers can write ApiBaseModelInfo.fromJson without an
   * instance.
   */
  companion object {
    // A null json argument returns null and skips the reads entirely. For a key absent from
    // fields, the lookup yields null, and that null is handed to the read helper.
    fun fromJson(json: BamValue.ObjectValue?): ApiBaseModelInfo? = json?.let {
      // Inside the list lambdas, it is shadowed twice: first by each list element, then by the
      // object that readObject unwraps. Only the outer it refers to the whole object. inputTypes
      // and outputTypes pass each element straight to CommonIOType.fromJson without readObject.
      // modelFamily passes the raw field value.
      ApiBaseModelInfo(
          modelId = it.fields["model_id"].readString(),
          modelName = it.fields["model_name"].readString(),
          showName = it.fields["show_name"].readString(),
          modelDesc = it.fields["model_desc"].readString(),
          modelVersion = it.fields["model_version"].readString(),
          modelIcon = it.fields["model_icon"].readString(),
          isOffline = it.fields["is_offline"].readBoolean(),
          modelType = it.fields["model_type"].readString(),
          configParam = it.fields["config_param"].readList { it.readObject { CommonModelConfigParam.fromJson(it) } },
          modelTagList = it.fields["model_tag_list"].readList { it.readObject { CommonModelTag.fromJson(it) } },
          modelFamily = CommonModelFamily.fromJson(it.fields["model_family"]),
          inputTypes = it.fields["input_types"].readList { CommonIOType.fromJson(it) },
          outputTypes = it.fields["output_types"].readList { CommonIOType.fromJson(it) },
          modelIntroduction = it.fields["model_introduction"].readString(),
          modelLimits = it.fields["model_limits"].readList { it.readObject { ApiModelLimit.fromJson(it) } },
          modelPrices = it.fields["model_prices"].readList { it.readObject { ApiModelPrice.fromJson(it) } },
          isReadyToOffline = it.fields["is_ready_to_offline"].readBoolean(),
          offlineDate = it.fields["offline_date"].readString(),
      )
    }
  }
}
