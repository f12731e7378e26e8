/*
 * Converts a developer API model record between its Kotlin form and the BAM JSON object tree used
 * by the com.elroren.api helpers. toJson writes every property under a snake_case key, and the
 * companion fromJson reads the same keys back. fromJson passes nested objects and list elements to
 * the fromJson of the related developer_api types. Both directions must agree on key names and
 * value kinds, so any field that is added, renamed or removed has to be changed in the
 * constructor, in toJson and in fromJson together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue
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
 * Every property is nullable and defaults to null, so a record can be built from a partial
 * payload. modelType, onlineTime, offlineTime and terminateTime are held as String, but they are
 * written and read with the int64 helpers. funcConfig keeps its entries as raw BamValue items
 * rather than a typed class.
 */
data class DeveloperApiModel(
    val name: String? = null,
    val modelType: String? = null,
    val modelClass: DeveloperApiModelClass? = null,
    val modelIcon: String? = null,
    val modelInputPrice: Double? = null,
    val modelOutputPrice: Double? = null,
    val modelQuota: com.elroren.api.developer_api.DeveloperApiModelQuota? = null,
    val modelName: String? = null,
    val modelClassName: String? = null,
    val isOffline: Boolean? = null,
    val modelParams: List<com.elroren.api.developer_api.DeveloperApiModelParameter>? = null,
    val modelDesc: List<com.elroren.api.developer_api.DeveloperApiModelDescGroup>? = null,
    val funcConfig: Map<String, BamValue>? = null,
    val endpointName: String? = null,
    val modelTagList: List<com.elroren.api.developer_api.DeveloperApiModelTag>? = null,
    val isUpRequired: Boolean? = null,
    val modelBriefDesc: String? = null,
    val modelSeries: com.elroren.api.developer_api.DeveloperApiModelSeriesInfo? = null,
    val modelStatusDetails: com.elroren.api.developer_api.DeveloperApiModelStatusDetails? = null,
    val modelAbility: com.elroren.api.developer_api.DeveloperApiModelAbility? = null,
    val modelShowFamilyId: String? = null,
    val hotFlag: Double? = null,
    val hotRanking: Double? = null,
    val onlineTime: String? = null,
    val configType: Double? = null,
    val offlineTime: String? = null,
    val volcAccountId: String? = null,
    val terminateTime: String? = null,
    val apiModeList: List<com.elroren.api.developer_api.DeveloperApiFrontApiMode>? = null,
) : BamJsonSerializable {
    // Builds the object from all 29 properties in declaration order. Most values go through
    // bamValueOrNull. The four String-held integer fields use bamInt64NumberOrNull instead, which
    // pairs with the readInt64 calls in fromJson.
    override fun toJson(): ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "model_type" to modelType.bamInt64NumberOrNull(),
        "model_class" to modelClass.bamValueOrNull(),
        "model_icon" to modelIcon.bamValueOrNull(),
        "model_input_price" to modelInputPrice.bamValueOrNull(),
        "model_output_price" to modelOutputPrice.bamValueOrNull(),
        "model_quota" to modelQuota.bamValueOrNull(),
        "model_name" to modelName.bamValueOrNull(),
        "model_class_name" to modelClassName.bamValueOrNull(),
        "is_offline" to isOffline.bamValueOrNull(),
        "model_params" to modelParams.bamValueOrNull(),
        "model_desc" to modelDesc.bamValueOrNull(),
        "func_config" to funcConfig.bamValueOrNull(),
        "endpoint_name" to endpointName.bamValueOrNull(),
        "model_tag_list" to modelTagList.bamValueOrNull(),
        "is_up_required" to isUpRequired.bamValueOrNull(),
        "model_brief_desc" to modelBriefDesc.bamValueOrNull(),
        "model_series" to modelSeries.bamValueOrNull(),
        "model_status_details" to modelStatusDetails.bamValueOrNull(),
        "model_ability" to modelAbility.bamValueOrNull(),
        "model_show_family_id" to modelShowFamilyId.bamValueOrNull(),
        "hot_flag" to hotFlag.bamValueOrNull(),
        "hot_ranking" to hotRanking.bamValueOrNull(),
        "online_time" to onlineTime.bamInt64NumberOrNull(),
        "config_type" to configType.bamValueOrNull(),
        "offline_time" to offlineTime.bamInt64NumberOrNull(),
        "volc_account_id" to volcAccountId.bamValueOrNull(),
        "terminate_time" to terminateTime.bamInt64NumberOrNull(),
        "api_mode_list" to apiModeList.bamValueOrNull(),
    )

    // The reader lives in the companion so it can be called on the type, with no instance, by
    // whatever code holds a parsed ObjectValue.
    companion object {
        fun fromJson(json: ObjectValue?): com.elroren.api.developer_api.DeveloperApiModel? {
            // A null input object gives a null model rather than an empty one, so callers can pass
            // an absent nested object straight through.
            if (json == null) return null
            // Arguments are positional, so their order must follow the constructor exactly. Many
            // neighbouring parameters share a type; for example, name and modelIcon are both
            // String?. A swap or an inserted parameter would still compile but would put values in
            // the wrong property. A key missing from fields gives null from the map lookup, and
            // that null is handed to the matching reader. Because readInt64 feeds String?
            // parameters, it returns the number in string form. model_class passes its raw field
            // value to DeveloperApiModelClass.fromJson instead of going through readObject. Object
            // lists read each element with readObject.
            return com.elroren.api.developer_api.DeveloperApiModel(
                json.fields["name"].readString(),
                json.fields["model_type"].readInt64(),
                com.elroren.api.developer_api.DeveloperApiModelClass.fromJson(json.fields["model_class"]),
                json.fields["model_icon"].readString(),
                json.fields["model_input_price"].readDouble(),
                json.fields["model_output_price"].readDouble(),
                json.fields["model_quota"].readObject { com.elroren.api.developer_api.DeveloperApiModelQuota.fromJson(it) },
                json.fields["model_name"].readString(),
                json.fields["model_class_name"].readString(),
                json.fields["is_offline"].readBoolean(),
                json.fields["model_params"].readList { it.readObject { com.elroren.api.developer_api.DeveloperApiModelParameter.fromJson(it) } },
                json.fields["model_desc"].readList { it.readObject { com.elroren.api.developer_api.DeveloperApiModelDescGroup.fromJson(it) } },
                json.fields["func_config"].readJsonObject(),
                json.fields["endpoint_name"].readString(),
                json.fields["model_tag_list"].readList { it.readObject { com.elroren.api.developer_api.DeveloperApiModelTag.fromJson(it) } },
                json.fields["is_up_required"].readBoolean(),
                json.fields["model_brief_desc"].readString(),
                json.fields["model_series"].readObject { com.elroren.api.developer_api.DeveloperApiModelSeriesInfo.fromJson(it) },
                json.fields["model_status_details"].readObject { com.elroren.api.developer_api.DeveloperApiModelStatusDetails.fromJson(it) },
                json.fields["model_ability"].readObject { com.elroren.api.developer_api.DeveloperApiModelAbility.fromJson(it) },
                json.fields["model_show_family_id"].readString(),
                json.fields["hot_flag"].readDouble(),
                json.fields["hot_ranking"].readDouble(),
                json.fields["online_time"].readInt64(),
                json.fields["config_type"].readDouble(),
                json.fields["offline_time"].readInt64(),
                json.fields["volc_account_id"].readString(),
                json.fields["terminate_time"].readInt64(),
                json.fields["api_mode_list"].readList { it.readObject { com.elroren.api.developer_api.DeveloperApiFrontApiMode.fromJson(it) } },
            )
        }
    }
}
