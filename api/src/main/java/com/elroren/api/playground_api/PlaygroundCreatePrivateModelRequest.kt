/*
 * Holds the fields of a request that creates a private model and converts it to and from the
 * BamValue tree used by the api package. Every property is nullable with a null default, so
 * callers set only what they need through named arguments. toJson writes each property under a
 * fixed wire key, and the companion fromJson reads the same keys back through the shared read
 * helpers, handing nested configs to their own fromJson. The two key lists must be kept in step,
 * because a key renamed on one side only will not be found by the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 创建私有模型请求结构体 */
data class PlaygroundCreatePrivateModelRequest(
    val spaceId: String? = null,
    val modelVendor: PlaygroundModelVendor? = null,
    val modelShowName: String? = null,
    val modelArch: String? = null,
    val ak: String? = null,
    val tokenLimit: String? = null,
    val upperLimitOfMaxToken: String? = null,
    val functionCall: Boolean? = null,
    val multimodal: Boolean? = null,
    val multimodalTypes: List<String>? = null,
    val formDetail: PlaygroundFormDetail? = null,
    val recordId: String? = null,
    val maasModelName: String? = null,
    val maasModelVersion: String? = null,
    val maasModelCustomerId: String? = null,
    val modelFamily: PlaygroundModelFamily? = null,
    val spaceIdI18n: String? = null,
    val operator: String? = null,
    val email: String? = null,
    val employeeId: String? = null,
    val presencePenaltyConfig: PlaygroundModelParamConfig? = null,
    val frequencyPenaltyConfig: PlaygroundModelParamConfig? = null,
    val temperatureConfig: PlaygroundModelParamConfig? = null,
    val topPConfig: PlaygroundModelParamConfig? = null,
    val xInnerAuth: String? = null,
    val xJwtToken: String? = null,
) : BamJsonSerializable {
    /**
     * Builds one object from 26 key/value pairs, turning each property into a BamValue with
     * bamValueOrNull. Keys are snake_case except x-inner-auth and x-jwt-token, which keep hyphens
     * and must match fromJson exactly. Only record_id uses bamInt64NumberOrNull, and fromJson
     * reads it back with readInt64. So this String field goes through the 64-bit integer helpers
     * on the wire rather than the string ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "model_vendor" to modelVendor.bamValueOrNull(),
        "model_show_name" to modelShowName.bamValueOrNull(),
        "model_arch" to modelArch.bamValueOrNull(),
        "ak" to ak.bamValueOrNull(),
        "token_limit" to tokenLimit.bamValueOrNull(),
        "upper_limit_of_max_token" to upperLimitOfMaxToken.bamValueOrNull(),
        "function_call" to functionCall.bamValueOrNull(),
        "multimodal" to multimodal.bamValueOrNull(),
        "multimodal_types" to multimodalTypes.bamValueOrNull(),
        "form_detail" to formDetail.bamValueOrNull(),
        "record_id" to recordId.bamInt64NumberOrNull(),
        "maas_model_name" to maasModelName.bamValueOrNull(),
        "maas_model_version" to maasModelVersion.bamValueOrNull(),
        "maas_model_customer_id" to maasModelCustomerId.bamValueOrNull(),
        "model_family" to modelFamily.bamValueOrNull(),
        "space_id_i18n" to spaceIdI18n.bamValueOrNull(),
        "operator" to operator.bamValueOrNull(),
        "email" to email.bamValueOrNull(),
        "employee_id" to employeeId.bamValueOrNull(),
        "presence_penalty_config" to presencePenaltyConfig.bamValueOrNull(),
        "frequency_penalty_config" to frequencyPenaltyConfig.bamValueOrNull(),
        "temperature_config" to temperatureConfig.bamValueOrNull(),
        "top_p_config" to topPConfig.bamValueOrNull(),
        "x-inner-auth" to xInnerAuth.bamValueOrNull(),
        "x-jwt-token" to xJwtToken.bamValueOrNull(),
    )

    /**
     * Holds the decoder so it can be called on the type without an instance, as
     * PlaygroundCreatePrivateModelRequest.fromJson(obj).
     */
    companion object {
        // Returns null when json is null. Otherwise it builds the request from json.fields, where
        // each lookup by key yields a nullable value that is passed to a read helper. Lists go
        // through readList with readString applied to each element. Nested objects go through
        // readObject with the nested type's fromJson, while modelVendor and modelFamily pass the
        // raw field straight to their own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCreatePrivateModelRequest? = json?.let {
            // Named arguments pair each property with its key. Any property left out here keeps
            // its null default, so a field added to the class also needs a line here and one in
            // toJson to be carried through.
            PlaygroundCreatePrivateModelRequest(
                spaceId = readString(it.fields["space_id"]),
                modelVendor = PlaygroundModelVendor.fromJson(it.fields["model_vendor"]),
                modelShowName = readString(it.fields["model_show_name"]),
                modelArch = readString(it.fields["model_arch"]),
                ak = readString(it.fields["ak"]),
                tokenLimit = readString(it.fields["token_limit"]),
                upperLimitOfMaxToken = readString(it.fields["upper_limit_of_max_token"]),
                functionCall = readBoolean(it.fields["function_call"]),
                multimodal = readBoolean(it.fields["multimodal"]),
                multimodalTypes = readList(it.fields["multimodal_types"]) { value -> readString(value) },
                formDetail = readObject(it.fields["form_detail"]) { value -> PlaygroundFormDetail.fromJson(value) },
                recordId = readInt64(it.fields["record_id"]),
                maasModelName = readString(it.fields["maas_model_name"]),
                maasModelVersion = readString(it.fields["maas_model_version"]),
                maasModelCustomerId = readString(it.fields["maas_model_customer_id"]),
                modelFamily = PlaygroundModelFamily.fromJson(it.fields["model_family"]),
                spaceIdI18n = readString(it.fields["space_id_i18n"]),
                operator = readString(it.fields["operator"]),
                email = readString(it.fields["email"]),
                employeeId = readString(it.fields["employee_id"]),
                presencePenaltyConfig = readObject(it.fields["presence_penalty_config"]) { value -> PlaygroundModelParamConfig.fromJson(value) },
                frequencyPenaltyConfig = readObject(it.fields["frequency_penalty_config"]) { value -> PlaygroundModelParamConfig.fromJson(value) },
                temperatureConfig = readObject(it.fields["temperature_config"]) { value -> PlaygroundModelParamConfig.fromJson(value) },
                topPConfig = readObject(it.fields["top_p_config"]) { value -> PlaygroundModelParamConfig.fromJson(value) },
                xInnerAuth = readString(it.fields["x-inner-auth"]),
                xJwtToken = readString(it.fields["x-jwt-token"]),
            )
        }
    }
}
