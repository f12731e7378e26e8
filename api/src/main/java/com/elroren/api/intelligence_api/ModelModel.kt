/*
 * Holds one model record from the intelligence API and converts it to and from the BamValue JSON
 * tree. A caller builds the record either with named arguments or with fromJson, and turns it back
 * into an object tree with toJson. Each of the 29 properties maps to one snake_case key, and
 * toJson and fromJson use the same key set one for one. Nested records and lists of records are
 * delegated to their own fromJson functions, so decoding runs depth-first through those types. Raw
 * JSON is kept only in funcConfig.
 */
package com.elroren.api.intelligence_api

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
 * Every property is nullable and defaults to null, so any subset can be supplied by name. Because
 * this is a data class, equality and copy cover all 29 properties. The fields modelType,
 * onlineTime, offlineTime and terminateTime are typed String even though the wire treats them as
 * int64. funcConfig keeps its entries as unconverted BamValue nodes.
 */
data class ModelModel(
    val name: String? = null,
    val modelType: String? = null,
    val modelClass: ModelModelClass? = null,
    val modelIcon: String? = null,
    val modelInputPrice: Double? = null,
    val modelOutputPrice: Double? = null,
    val modelQuota: ModelModelQuota? = null,
    val modelName: String? = null,
    val modelClassName: String? = null,
    val isOffline: Boolean? = null,
    val modelParams: List<ModelModelParameter>? = null,
    val modelDesc: List<ModelModelDescGroup>? = null,
    val funcConfig: Map<String, BamValue>? = null,
    val endpointName: String? = null,
    val modelTagList: List<ModelModelTag>? = null,
    val isUpRequired: Boolean? = null,
    val modelBriefDesc: String? = null,
    val modelSeries: ModelModelSeriesInfo? = null,
    val modelStatusDetails: ModelModelStatusDetails? = null,
    val modelAbility: ModelModelAbilityForTypeList? = null,
    val modelShowFamilyId: String? = null,
    val hotFlag: Double? = null,
    val hotRanking: Double? = null,
    val onlineTime: String? = null,
    val configType: Double? = null,
    val offlineTime: String? = null,
    val volcAccountId: String? = null,
    val terminateTime: String? = null,
    val apiModeList: List<ModelFrontApiMode>? = null
) : BamJsonSerializable {
    /**
     * Writes one entry per property in declaration order, using the snake_case key for that
     * property. Most values go through bamValueOrNull. The four string-held int64 fields
     * (model_type, online_time, offline_time and terminate_time) go through bamInt64NumberOrNull
     * instead, so they are encoded as numbers on the wire rather than as text. Renaming a key here
     * without changing fromJson would break round-tripping.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(this.name),
        "model_type" to bamInt64NumberOrNull(this.modelType),
        "model_class" to bamValueOrNull(this.modelClass),
        "model_icon" to bamValueOrNull(this.modelIcon),
        "model_input_price" to bamValueOrNull(this.modelInputPrice),
        "model_output_price" to bamValueOrNull(this.modelOutputPrice),
        "model_quota" to bamValueOrNull(this.modelQuota),
        "model_name" to bamValueOrNull(this.modelName),
        "model_class_name" to bamValueOrNull(this.modelClassName),
        "is_offline" to bamValueOrNull(this.isOffline),
        "model_params" to bamValueOrNull(this.modelParams),
        "model_desc" to bamValueOrNull(this.modelDesc),
        "func_config" to bamValueOrNull(this.funcConfig),
        "endpoint_name" to bamValueOrNull(this.endpointName),
        "model_tag_list" to bamValueOrNull(this.modelTagList),
        "is_up_required" to bamValueOrNull(this.isUpRequired),
        "model_brief_desc" to bamValueOrNull(this.modelBriefDesc),
        "model_series" to bamValueOrNull(this.modelSeries),
        "model_status_details" to bamValueOrNull(this.modelStatusDetails),
        "model_ability" to bamValueOrNull(this.modelAbility),
        "model_show_family_id" to bamValueOrNull(this.modelShowFamilyId),
        "hot_flag" to bamValueOrNull(this.hotFlag),
        "hot_ranking" to bamValueOrNull(this.hotRanking),
        "online_time" to bamInt64NumberOrNull(this.onlineTime),
        "config_type" to bamValueOrNull(this.configType),
        "offline_time" to bamInt64NumberOrNull(this.offlineTime),
        "volc_account_id" to bamValueOrNull(this.volcAccountId),
        "terminate_time" to bamInt64NumberOrNull(this.terminateTime),
        "api_mode_list" to bamValueOrNull(this.apiModeList)
    )

    /**
     * Decoding lives here so callers can build a ModelModel from a parsed object without an
     * instance.
     */
    companion object {
        // The safe-call let makes a null input return null directly, so no reader runs and no
        // partly filled record is produced.
        fun fromJson(json: BamValue.ObjectValue?): ModelModel? = json?.let {
            // Scalars use the read helpers, and the int64 fields use readInt64, whose result is
            // stored as a String. Single nested objects go through readObject plus the target
            // type's fromJson. model_class is the exception: its raw field is passed straight to
            // ModelModelClass.fromJson. Lists go through readList, and each item is then unwrapped
            // with readObject. func_config is taken as a whole with readJsonObject.
            ModelModel(
                name = readString(it.fields["name"]),
                modelType = readInt64(it.fields["model_type"]),
                modelClass = ModelModelClass.fromJson(it.fields["model_class"]),
                modelIcon = readString(it.fields["model_icon"]),
                modelInputPrice = readDouble(it.fields["model_input_price"]),
                modelOutputPrice = readDouble(it.fields["model_output_price"]),
                modelQuota = readObject(
                    it.fields["model_quota"]
                ) { value -> ModelModelQuota.fromJson(value) },
                modelName = readString(it.fields["model_name"]),
                modelClassName = readString(it.fields["model_class_name"]),
                isOffline = readBoolean(it.fields["is_offline"]),
                modelParams = readList(
                    it.fields["model_params"]
                ) { item -> readObject(item) { entry -> ModelModelParameter.fromJson(entry) } },
                modelDesc = readList(
                    it.fields["model_desc"]
                ) { item -> readObject(item) { entry -> ModelModelDescGroup.fromJson(entry) } },
                funcConfig = readJsonObject(it.fields["func_config"]),
                endpointName = readString(it.fields["endpoint_name"]),
                modelTagList = readList(
                    it.fields["model_tag_list"]
                ) { item -> readObject(item) { entry -> ModelModelTag.fromJson(entry) } },
                isUpRequired = readBoolean(it.fields["is_up_required"]),
                modelBriefDesc = readString(it.fields["model_brief_desc"]),
                modelSeries = readObject(
                    it.fields["model_series"]
                ) { value -> ModelModelSeriesInfo.fromJson(value) },
                modelStatusDetails = readObject(
                    it.fields["model_status_details"]
                ) { value -> ModelModelStatusDetails.fromJson(value) },
                modelAbility = readObject(
                    it.fields["model_ability"]
                ) { value -> ModelModelAbilityForTypeList.fromJson(value) },
                modelShowFamilyId = readString(it.fields["model_show_family_id"]),
                hotFlag = readDouble(it.fields["hot_flag"]),
                hotRanking = readDouble(it.fields["hot_ranking"]),
                onlineTime = readInt64(it.fields["online_time"]),
                configType = readDouble(it.fields["config_type"]),
                offlineTime = readInt64(it.fields["offline_time"]),
                volcAccountId = readString(it.fields["volc_account_id"]),
                terminateTime = readInt64(it.fields["terminate_time"]),
                apiModeList = readList(
                    it.fields["api_mode_list"]
                ) { item -> readObject(item) { entry -> ModelFrontApiMode.fromJson(entry) } }
            )
        }
    }
}
