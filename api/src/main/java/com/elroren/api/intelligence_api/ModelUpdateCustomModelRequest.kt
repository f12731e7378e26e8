/*
 * Holds the fields of a request that updates a custom model and converts it to and from the
 * BamValue object tree. toJson writes each property under a fixed wire key, and the companion
 * fromJson reads the same keys back. The two key lists must therefore change together when a field
 * is added or renamed. Nested types (runtime tag, parameters, auth, API mode) are handed to their
 * own serialization and fromJson.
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
 * Every property is nullable and defaults to null, so a request can be built with any subset of
 * fields set.
 */
data class ModelUpdateCustomModelRequest(
    val modelName: String? = null,
    val modelIconUri: String? = null,
    val modelArch: String? = null,
    val modelDesc: String? = null,
    val baseUrl: String? = null,
    val secretName: String? = null,
    val modelRuntimeTag: ModelModelRuntimeTag? = null,
    val inputLength: String? = null,
    val parameters: List<ModelParameter>? = null,
    val modelId: String? = null,
    val apiAgreement: String? = null,
    val safetyGuardrails: String? = null,
    val auth: ModelCustomModelAuth? = null,
    val apiMode: ModelApiMode? = null,
    val orgId: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case except inputLength, which is written under its camelCase name. fromJson
     * reads the same key, so renaming it on one side alone would lose the value on a round trip.
     * inputLength is held as a String but goes through bamInt64NumberOrNull, the 64-bit number
     * path, not the plain value path.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_name" to bamValueOrNull(modelName),
        "model_icon_uri" to bamValueOrNull(modelIconUri),
        "model_arch" to bamValueOrNull(modelArch),
        "model_desc" to bamValueOrNull(modelDesc),
        "base_url" to bamValueOrNull(baseUrl),
        "secret_name" to bamValueOrNull(secretName),
        "model_runtime_tag" to bamValueOrNull(modelRuntimeTag),
        "inputLength" to bamInt64NumberOrNull(inputLength),
        "parameters" to bamValueOrNull(parameters),
        "model_id" to bamValueOrNull(modelId),
        "api_agreement" to bamValueOrNull(apiAgreement),
        "safety_guardrails" to bamValueOrNull(safetyGuardrails),
        "auth" to bamValueOrNull(auth),
        "api_mode" to bamValueOrNull(apiMode),
        "org_id" to bamValueOrNull(orgId),
    )

    companion object {
        // Returns null for a null object; otherwise it builds the request key by key.
        fun fromJson(json: BamValue.ObjectValue?): ModelUpdateCustomModelRequest? {
            if (json == null) {
                return null
            }
            // Each parameters element is read as an object through ModelParameter.fromJson. The
            // api_mode field is passed as it is to ModelApiMode.fromJson instead of going through
            // readObject.
            return ModelUpdateCustomModelRequest(
                modelName = json.fields["model_name"].readString(),
                modelIconUri = json.fields["model_icon_uri"].readString(),
                modelArch = json.fields["model_arch"].readString(),
                modelDesc = json.fields["model_desc"].readString(),
                baseUrl = json.fields["base_url"].readString(),
                secretName = json.fields["secret_name"].readString(),
                modelRuntimeTag = json.fields["model_runtime_tag"].readObject { ModelModelRuntimeTag.fromJson(it) },
                inputLength = json.fields["inputLength"].readInt64(),
                parameters = json.fields["parameters"].readList { it.readObject { ModelParameter.fromJson(it) } },
                modelId = json.fields["model_id"].readString(),
                apiAgreement = json.fields["api_agreement"].readString(),
                safetyGuardrails = json.fields["safety_guardrails"].readString(),
                auth = json.fields["auth"].readObject { ModelCustomModelAuth.fromJson(it) },
                apiMode = ModelApiMode.fromJson(json.fields["api_mode"]),
                orgId = json.fields["org_id"].readString(),
            )
        }
    }
}
