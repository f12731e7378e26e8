/*
 * Holds the fields of a request to create a custom model and converts it to and from a BamValue
 * object. toJson writes each property under a wire key, and the companion fromJson reads the same
 * keys back. The two key lists must therefore stay in step, or a round trip drops data. Nested
 * types are handed to their own fromJson, and inputLength is kept as a String in Kotlin while
 * travelling as an int64 number.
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
 * Every property is nullable with a null default, so a request can be built with only the fields a
 * caller sets.
 */
data class ModelCreateCustomModelRequest(
    /** 模型名称 */
    val modelName: String? = null,
    /** 模型icon */
    val modelIconUri: String? = null,
    /** 模型架构 */
    val modelArch: String? = null,
    /** 模型描述 */
    val modelDesc: String? = null,
    /** 模型服务地址 */
    val baseUrl: String? = null,
    /** 模型通信认证密钥名称 */
    val secretName: String? = null,
    val modelRuntimeTag: ModelModelRuntimeTag? = null,
    /** 模型的输入长度，以 int64 数字序列化 */
    val inputLength: String? = null,
    /** 模型额外需要定义的参数 */
    val parameters: List<ModelParameter>? = null,
    /** 模型请求和模型输出数据的协议 */
    val apiAgreement: String? = null,
    /** 安全护栏 */
    val safetyGuardrails: String? = null,
    /** 自定义模型的访问权限 */
    val auth: ModelCustomModelAuth? = null,
    /** 模型请求的类型 */
    val apiMode: ModelApiMode? = null,
    /** 工作空间id */
    val orgId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Keys are snake_case except inputLength, which is written in camelCase and read back
        // under the same key. Renaming either side of a pair breaks round-tripping. inputLength is
        // passed to bamInt64NumberOrNull rather than bamValueOrNull, so a value such as "4096" is
        // emitted as a number, not a string.
        return bamObject(
            "model_name" to bamValueOrNull(modelName),
            "model_icon_uri" to bamValueOrNull(modelIconUri),
            "model_arch" to bamValueOrNull(modelArch),
            "model_desc" to bamValueOrNull(modelDesc),
            "base_url" to bamValueOrNull(baseUrl),
            "secret_name" to bamValueOrNull(secretName),
            "model_runtime_tag" to bamValueOrNull(modelRuntimeTag),
            "inputLength" to bamInt64NumberOrNull(inputLength),
            "parameters" to bamValueOrNull(parameters),
            "api_agreement" to bamValueOrNull(apiAgreement),
            "safety_guardrails" to bamValueOrNull(safetyGuardrails),
            "auth" to bamValueOrNull(auth),
            "api_mode" to bamValueOrNull(apiMode),
            "org_id" to bamValueOrNull(orgId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelCreateCustomModelRequest? {
            // A null input yields a null request rather than an empty one, so callers can pass an
            // absent nested object straight through.
            if (json == null) {
                return null
            }
            // Each element of parameters goes through readObject and then ModelParameter.fromJson.
            // apiMode is different: its raw field is given directly to ModelApiMode.fromJson
            // without readObject, unlike the other nested types.
            return ModelCreateCustomModelRequest(
                modelName = readString(json.fields["model_name"]),
                modelIconUri = readString(json.fields["model_icon_uri"]),
                modelArch = readString(json.fields["model_arch"]),
                modelDesc = readString(json.fields["model_desc"]),
                baseUrl = readString(json.fields["base_url"]),
                secretName = readString(json.fields["secret_name"]),
                modelRuntimeTag = readObject(json.fields["model_runtime_tag"]) { ModelModelRuntimeTag.fromJson(it) },
                inputLength = readInt64(json.fields["inputLength"]),
                parameters = readList(json.fields["parameters"]) { readObject(it) { v -> ModelParameter.fromJson(v) } },
                apiAgreement = readString(json.fields["api_agreement"]),
                safetyGuardrails = readString(json.fields["safety_guardrails"]),
                auth = readObject(json.fields["auth"]) { ModelCustomModelAuth.fromJson(it) },
                apiMode = ModelApiMode.fromJson(json.fields["api_mode"]),
                orgId = readString(json.fields["org_id"]),
            )
        }
    }
}
