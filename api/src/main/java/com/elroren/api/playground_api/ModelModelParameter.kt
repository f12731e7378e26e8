package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * min and max stay strings while precision is a Double. How they are read depends on type.
 */
data class ModelModelParameter(
    val name: String? = null,
    val label: String? = null,
    val desc: String? = null,
    val type: ModelModelParamType? = null,
    val min: String? = null,
    val max: String? = null,
    val precision: Double? = null,
    val defaultVal: ModelModelParamDefaultValue? = null,
    val options: List<ModelOption>? = null,
    val paramClass: ModelModelParamClass? = null,
    val customFlag: Boolean? = null,
    val apiMode: ModelApiMode? = null
) : BamJsonSerializable {
    /**
     * Each key here must mirror the one read in fromJson, or a round trip drops the field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "label" to bamValueOrNull(label),
            "desc" to bamValueOrNull(desc),
            "type" to bamValueOrNull(type),
            "min" to bamValueOrNull(min),
            "max" to bamValueOrNull(max),
            "precision" to bamValueOrNull(precision),
            "default_val" to bamValueOrNull(defaultVal),
            "options" to bamValueOrNull(options),
            "param_class" to bamValueOrNull(paramClass),
            "custom_flag" to bamValueOrNull(customFlag),
            "api_mode" to bamValueOrNull(apiMode),
        )

    companion object {
        // A null object gives null, not an instance with every field null.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelParameter? {
            if (json == null) return null
            // Nested objects and each options element go through their own fromJson. type and
            // api_mode are enums, so they take the raw value directly instead of going through
            // readObject.
            return ModelModelParameter(
                name = json.fields["name"].readString(),
                label = json.fields["label"].readString(),
                desc = json.fields["desc"].readString(),
                type = ModelModelParamType.fromJson(json.fields["type"]),
                min = json.fields["min"].readString(),
                max = json.fields["max"].readString(),
                precision = json.fields["precision"].readDouble(),
                defaultVal = json.fields["default_val"].readObject { ModelModelParamDefaultValue.fromJson(it) },
                options = json.fields["options"].readList { v -> v.readObject { ModelOption.fromJson(it) } },
                paramClass = json.fields["param_class"].readObject { ModelModelParamClass.fromJson(it) },
                customFlag = json.fields["custom_flag"].readBoolean(),
                apiMode = ModelApiMode.fromJson(json.fields["api_mode"]),
            )
        }
    }
}
