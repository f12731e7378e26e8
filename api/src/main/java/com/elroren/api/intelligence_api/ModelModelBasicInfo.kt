/*
 * Converts one model's descriptive record between Kotlin properties and a BamValue JSON object, in
 * both directions. toJson writes each property under a snake_case key, and fromJson reads the same
 * keys back, so a key renamed on one side must be renamed on the other or the round trip silently
 * loses that field. Nested records (class, ability, source, status, parameters) are handed to
 * their own types' serializers, while modelTags stays as untyped BamValue entries.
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
 * Every property is nullable and defaults to null, so a record can be built from a payload that
 * carries any subset of the keys, and the data class equality compares all of them.
 */
data class ModelModelBasicInfo(
    val name: String? = null,
    val modelId: String? = null,
    val modelClass: ModelModelClass? = null,
    val modelIcon: String? = null,
    val modelInputPrice: Double? = null,
    val modelOutputPrice: Double? = null,
    val tokenLimit: Double? = null,
    val modelName: String? = null,
    val modelClassName: String? = null,
    val modelDesc: String? = null,
    val paramSize: String? = null,
    val endpointName: String? = null,
    val modelTags: Map<String, BamValue>? = null,
    val modelVendor: String? = null,
    val modelParams: List<ModelModelParameter>? = null,
    val showFamilyId: String? = null,
    val modelAbility: ModelModelAbility? = null,
    val defaultModelFlag: Boolean? = null,
    val modelConfigType: Double? = null,
    val onlineTime: String? = null,
    val offlineTime: String? = null,
    val modelSource: CommonStructModelSource? = null,
    val volcAccountId: String? = null,
    val terminateTime: String? = null,
    val status: ModelModelStatus? = null,
    val updateTime: String? = null,
) : BamJsonSerializable {
    /**
     * Builds the object from the current property values; nothing is cached, so each call reflects
     * the instance as it is.
     */
    override fun toJson(): BamValue.ObjectValue {
        // Each property, null or not, goes through a converter before pairing with its key.
        // volcAccountId is the one String sent through bamInt64NumberOrNull instead of
        // bamValueOrNull, and fromJson reads it back with readInt64, so the two helpers must be
        // changed together.
        return bamObject(
            "name" to name.bamValueOrNull(),
            "model_id" to modelId.bamValueOrNull(),
            "model_class" to modelClass.bamValueOrNull(),
            "model_icon" to modelIcon.bamValueOrNull(),
            "model_input_price" to modelInputPrice.bamValueOrNull(),
            "model_output_price" to modelOutputPrice.bamValueOrNull(),
            "token_limit" to tokenLimit.bamValueOrNull(),
            "model_name" to modelName.bamValueOrNull(),
            "model_class_name" to modelClassName.bamValueOrNull(),
            "model_desc" to modelDesc.bamValueOrNull(),
            "param_size" to paramSize.bamValueOrNull(),
            "endpoint_name" to endpointName.bamValueOrNull(),
            "model_tags" to modelTags.bamValueOrNull(),
            "model_vendor" to modelVendor.bamValueOrNull(),
            "model_params" to modelParams.bamValueOrNull(),
            "show_family_id" to showFamilyId.bamValueOrNull(),
            "model_ability" to modelAbility.bamValueOrNull(),
            "default_model_flag" to defaultModelFlag.bamValueOrNull(),
            "model_config_type" to modelConfigType.bamValueOrNull(),
            "online_time" to onlineTime.bamValueOrNull(),
            "offline_time" to offlineTime.bamValueOrNull(),
            "model_source" to modelSource.bamValueOrNull(),
            "volc_account_id" to volcAccountId.bamInt64NumberOrNull(),
            "terminate_time" to terminateTime.bamValueOrNull(),
            "status" to status.bamValueOrNull(),
            "update_time" to updateTime.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * Takes an already parsed object and picks each field out of its fields map by key; the
         * reader or nested fromJson chosen for a key must match the converter toJson uses for that
         * property.
         */
        fun fromJson(json: BamValue.ObjectValue?): ModelModelBasicInfo? {
            // Only a null argument gives a null result; an object with none of the expected keys
            // still yields an instance, with each property set to whatever its reader returns for
            // a missing entry.
            if (json == null) return null
            // modelParams converts every list element through readObject and
            // ModelModelParameter.fromJson. modelClass, modelSource and status pass the raw field
            // value straight to their own fromJson. volcAccountId assigns readInt64's result to a
            // String? property, so that reader must produce a String? here.
            return ModelModelBasicInfo(
                name = json.fields["name"].readString(),
                modelId = json.fields["model_id"].readString(),
                modelClass = ModelModelClass.fromJson(json.fields["model_class"]),
                modelIcon = json.fields["model_icon"].readString(),
                modelInputPrice = json.fields["model_input_price"].readDouble(),
                modelOutputPrice = json.fields["model_output_price"].readDouble(),
                tokenLimit = json.fields["token_limit"].readDouble(),
                modelName = json.fields["model_name"].readString(),
                modelClassName = json.fields["model_class_name"].readString(),
                modelDesc = json.fields["model_desc"].readString(),
                paramSize = json.fields["param_size"].readString(),
                endpointName = json.fields["endpoint_name"].readString(),
                modelTags = json.fields["model_tags"].readJsonObject(),
                modelVendor = json.fields["model_vendor"].readString(),
                modelParams = json.fields["model_params"].readList { value ->
                    value.readObject { ModelModelParameter.fromJson(it) }
                },
                showFamilyId = json.fields["show_family_id"].readString(),
                modelAbility = json.fields["model_ability"]
                    .readObject { ModelModelAbility.fromJson(it) },
                defaultModelFlag = json.fields["default_model_flag"].readBoolean(),
                modelConfigType = json.fields["model_config_type"].readDouble(),
                onlineTime = json.fields["online_time"].readString(),
                offlineTime = json.fields["offline_time"].readString(),
                modelSource = CommonStructModelSource.fromJson(json.fields["model_source"]),
                volcAccountId = json.fields["volc_account_id"].readInt64(),
                terminateTime = json.fields["terminate_time"].readString(),
                status = ModelModelStatus.fromJson(json.fields["status"]),
                updateTime = json.fields["update_time"].readString(),
            )
        }
    }
}
