/*
 * Converts a custom model's detail record to and from a BamValue JSON object tree, with every
 * property optional and defaulting to null. toJson writes each property under a fixed key, and the
 * companion fromJson reads the same keys back. Nested objects are handed to the fromJson of
 * ModelModelRuntimeTag, ModelParameter, CommonStructUser and ModelCustomModelAuth. The keys in
 * toJson and fromJson must stay in step, or a round trip drops that field.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * inputLength is held as a String although its JSON form is a 64-bit integer. toJson converts it
 * with bamInt64NumberOrNull, and fromJson converts it back with readInt64.
 */
public data class ModelGetCustomModelDetailData(
    val modelName: String? = null, val modelIconUri: String? = null, val modelArch: String? = null, val modelDesc: String? = null, val baseUrl: String? = null, val secretName: String? = null, val modelRuntimeTag: ModelModelRuntimeTag? = null, val inputLength: String? = null, val parameters: List<ModelParameter>? = null, val modelId: String? = null, val createdAt: String? = null, val creatorInfo: CommonStructUser? = null, val apiAgreement: String? = null, val safetyGuardrails: String? = null, val modelIconUrl: String? = null, val auth: ModelCustomModelAuth? = null, val apiMode: ModelApiMode? = null,
) : BamJsonSerializable {
    /**
     * Every key is snake_case except "inputLength", which is camelCase and must match the key that
     * fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_name" to bamValueOrNull(modelName), "model_icon_uri" to bamValueOrNull(modelIconUri), "model_arch" to bamValueOrNull(modelArch), "model_desc" to bamValueOrNull(modelDesc), "base_url" to bamValueOrNull(baseUrl), "secret_name" to bamValueOrNull(secretName), "model_runtime_tag" to bamValueOrNull(modelRuntimeTag), "inputLength" to bamInt64NumberOrNull(inputLength), "parameters" to bamValueOrNull(parameters), "model_id" to bamValueOrNull(modelId), "created_at" to bamValueOrNull(createdAt), "creator_info" to bamValueOrNull(creatorInfo), "api_agreement" to bamValueOrNull(apiAgreement), "safety_guardrails" to bamValueOrNull(safetyGuardrails), "model_icon_url" to bamValueOrNull(modelIconUrl), "auth" to bamValueOrNull(auth), "api_mode" to bamValueOrNull(apiMode),
        )

    public companion object {
        // Returns null for a null object; otherwise each property is read from its own key,
        // independent of the others. parameters is read element by element through readObject and
        // ModelParameter.fromJson. apiMode, unlike the other nested values, passes the raw field
        // value straight to ModelApiMode.fromJson instead of going through readObject.
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelDetailData? {
            if (json == null) return null
            return ModelGetCustomModelDetailData(
                modelName = readString(json.fields["model_name"]),
                modelIconUri = readString(json.fields["model_icon_uri"]),
                modelArch = readString(json.fields["model_arch"]),
                modelDesc = readString(json.fields["model_desc"]),
                baseUrl = readString(json.fields["base_url"]),
                secretName = readString(json.fields["secret_name"]),
                modelRuntimeTag = readObject(json.fields["model_runtime_tag"]) { ModelModelRuntimeTag.fromJson(it) },
                inputLength = readInt64(json.fields["inputLength"]),
                parameters = readList(json.fields["parameters"]) { readObject(it) { ModelParameter.fromJson(it) } },
                modelId = readString(json.fields["model_id"]),
                createdAt = readString(json.fields["created_at"]),
                creatorInfo = readObject(json.fields["creator_info"]) { CommonStructUser.fromJson(it) },
                apiAgreement = readString(json.fields["api_agreement"]),
                safetyGuardrails = readString(json.fields["safety_guardrails"]),
                modelIconUrl = readString(json.fields["model_icon_url"]),
                auth = readObject(json.fields["auth"]) { ModelCustomModelAuth.fromJson(it) },
                apiMode = ModelApiMode.fromJson(json.fields["api_mode"])
            )
        }
    }
}
