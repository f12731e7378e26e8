/*
 * Holds one model record with every property optional and converts it to and from the Bam JSON
 * value tree. toJson writes each property under a snake_case key. The companion fromJson reads the
 * same keys back and hands nested objects and list elements to the fromJson of their own model
 * types. The two key lists must stay in step, or a field written by one side is never read back by
 * the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All 29 properties default to null, so a record can be built from any subset of fields, and the
 * data class equality and copy cover every one of them. modelType, onlineTime, offlineTime and
 * terminateTime are typed String, yet they go through the Int64 helpers on both sides: readInt64
 * when read and bamInt64NumberOrNull when written.
 */
public data class ModelModel(
  public val name: String? = null,
  public val modelType: String? = null,
  public val modelClass: ModelModelClass? = null,
  public val modelIcon: String? = null,
  public val modelInputPrice: Double? = null,
  public val modelOutputPrice: Double? = null,
  public val modelQuota: ModelModelQuota? = null,
  public val modelName: String? = null,
  public val modelClassName: String? = null,
  public val isOffline: Boolean? = null,
  public val modelParams: List<ModelModelParameter>? = null,
  public val modelDesc: List<ModelModelDescGroup>? = null,
  public val funcConfig: Map<String, BamValue>? = null,
  public val endpointName: String? = null,
  public val modelTagList: List<ModelModelTag>? = null,
  public val isUpRequired: Boolean? = null,
  public val modelBriefDesc: String? = null,
  public val modelSeries: ModelModelSeriesInfo? = null,
  public val modelStatusDetails: ModelModelStatusDetails? = null,
  public val modelAbility: ModelModelAbility? = null,
  public val modelShowFamilyId: String? = null,
  public val hotFlag: Double? = null,
  public val hotRanking: Double? = null,
  public val onlineTime: String? = null,
  public val configType: Double? = null,
  public val offlineTime: String? = null,
  public val volcAccountId: String? = null,
  public val terminateTime: String? = null,
  public val apiModeList: List<ModelFrontApiMode>? = null,
) : BamJsonSerializable {
  /**
   * Nested models, lists and the raw funcConfig map go through bamValueOrNull just like scalars,
   * so how a null property shows up in the output is left to bamValueOrNull and bamObject.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(name),
    "model_type" to bamInt64NumberOrNull(modelType),
    "model_class" to bamValueOrNull(modelClass),
    "model_icon" to bamValueOrNull(modelIcon),
    "model_input_price" to bamValueOrNull(modelInputPrice),
    "model_output_price" to bamValueOrNull(modelOutputPrice),
    "model_quota" to bamValueOrNull(modelQuota),
    "model_name" to bamValueOrNull(modelName),
    "model_class_name" to bamValueOrNull(modelClassName),
    "is_offline" to bamValueOrNull(isOffline),
    "model_params" to bamValueOrNull(modelParams),
    "model_desc" to bamValueOrNull(modelDesc),
    "func_config" to bamValueOrNull(funcConfig),
    "endpoint_name" to bamValueOrNull(endpointName),
    "model_tag_list" to bamValueOrNull(modelTagList),
    "is_up_required" to bamValueOrNull(isUpRequired),
    "model_brief_desc" to bamValueOrNull(modelBriefDesc),
    "model_series" to bamValueOrNull(modelSeries),
    "model_status_details" to bamValueOrNull(modelStatusDetails),
    "model_ability" to bamValueOrNull(modelAbility),
    "model_show_family_id" to bamValueOrNull(modelShowFamilyId),
    "hot_flag" to bamValueOrNull(hotFlag),
    "hot_ranking" to bamValueOrNull(hotRanking),
    "online_time" to bamInt64NumberOrNull(onlineTime),
    "config_type" to bamValueOrNull(configType),
    "offline_time" to bamInt64NumberOrNull(offlineTime),
    "volc_account_id" to bamValueOrNull(volcAccountId),
    "terminate_time" to bamInt64NumberOrNull(terminateTime),
    "api_mode_list" to bamValueOrNull(apiModeList),
  )

  public companion object {
    // Takes a nullable object so that a caller holding a possibly missing nested field can pass it
    // straight through.
    public fun fromJson(json: BamValue.ObjectValue?): ModelModel? {
      // A null input gives a null model, not an empty one, so callers must handle null.
      if (json == null) return null;
      // An absent key makes fields[...] return null, and that null is handed to the reader for the
      // field. No read depends on another. model_class is the one nested value passed raw to its
      // fromJson, without readObject first. func_config is kept as an undecoded map of BamValue.
      return ModelModel(
        name = readString(json.fields["name"]),
        modelType = readInt64(json.fields["model_type"]),
        modelClass = ModelModelClass.fromJson(json.fields["model_class"]),
        modelIcon = readString(json.fields["model_icon"]),
        modelInputPrice = readDouble(json.fields["model_input_price"]),
        modelOutputPrice = readDouble(json.fields["model_output_price"]),
        modelQuota = readObject(json.fields["model_quota"]) { ModelModelQuota.fromJson(it) },
        modelName = readString(json.fields["model_name"]),
        modelClassName = readString(json.fields["model_class_name"]),
        isOffline = readBoolean(json.fields["is_offline"]),
        modelParams = readList(json.fields["model_params"]) { it -> readObject(it) {
              // Each list element is first narrowed by readObject and then decoded by
              // ModelModelParameter.fromJson. The desc, tag and api mode lists below follow the
              // same two steps.
              v -> ModelModelParameter.fromJson(v)
        } },
        modelDesc = readList(json.fields["model_desc"]) { it -> readObject(it) {
              // Same per-element pattern, yielding ModelModelDescGroup items.
              v -> ModelModelDescGroup.fromJson(v)
        } },
        funcConfig = readJsonObject(json.fields["func_config"]),
        endpointName = readString(json.fields["endpoint_name"]),
        modelTagList = readList(json.fields["model_tag_list"]) { it -> readObject(it) {
              // Same per-element pattern, yielding ModelModelTag items.
              v -> ModelModelTag.fromJson(v)
        } },
        isUpRequired = readBoolean(json.fields["is_up_required"]),
        modelBriefDesc = readString(json.fields["model_brief_desc"]),
        modelSeries = readObject(json.fields["model_series"]) { ModelModelSeriesInfo.fromJson(it)
            },
        modelStatusDetails = readObject(json.fields["model_status_details"]) {
            // Quota, series, status details and ability are single objects, each narrowed by
            // readObject before its own fromJson runs.
            ModelModelStatusDetails.fromJson(it) },
        modelAbility = readObject(json.fields["model_ability"]) { ModelModelAbility.fromJson(it)
            },
        modelShowFamilyId = readString(json.fields["model_show_family_id"]),
        hotFlag = readDouble(json.fields["hot_flag"]),
        hotRanking = readDouble(json.fields["hot_ranking"]),
        onlineTime = readInt64(json.fields["online_time"]),
        configType = readDouble(json.fields["config_type"]),
        offlineTime = readInt64(json.fields["offline_time"]),
        volcAccountId = readString(json.fields["volc_account_id"]),
        terminateTime = readInt64(json.fields["terminate_time"]),
        apiModeList = readList(json.fields["api_mode_list"]) { it -> readObject(it) {
              // Same per-element pattern as the other lists, yielding ModelFrontApiMode items for
              // the last field of the record.
              v -> ModelFrontApiMode.fromJson(v)
        } },
      )
    }
  }
}
