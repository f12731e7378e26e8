/*
 * Describes one configurable model parameter and converts it to and from a BamValue object.
 * fromJson reads each snake_case key and hands nested values to the fromJson of
 * ModelModelParamType, ModelModelParamDefaultValue, ModelOption, ModelModelParamClass and
 * ModelApiMode, while toJson writes the same keys back through bamValueOrNull. The key strings in
 * the two methods must match for a round trip.
 */
package com.elroren.api.intelligence_api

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
 * min and max are strings, unlike precision, so range limits are neither parsed nor checked here.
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
    val apiMode: ModelApiMode? = null,
): BamJsonSerializable {
    /**
     * Writes all twelve keys in the same order as the constructor parameters.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
        "name" to name.bamValueOrNull(),
        "label" to label.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "min" to min.bamValueOrNull(),
        "max" to max.bamValueOrNull(),
        "precision" to precision.bamValueOrNull(),
        "default_val" to defaultVal.bamValueOrNull(),
        "options" to options.bamValueOrNull(),
        "param_class" to paramClass.bamValueOrNull(),
        "custom_flag" to customFlag.bamValueOrNull(),
        "api_mode" to apiMode.bamValueOrNull(),
    )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelParameter? {
            // A null object gives null rather than an all-null parameter.
            if (json == null) return null
            // Enum fields pass the raw value to their own fromJson, while object fields and each
            // options item are first unwrapped with readObject, whose lambda returns the nested
            // parse.
            return ModelModelParameter(
                name = json.fields["name"].readString(),
                label = json.fields["label"].readString(),
                desc = json.fields["desc"].readString(),
                type = ModelModelParamType.fromJson(json.fields["type"]),
                min = json.fields["min"].readString(),
                max = json.fields["max"].readString(),
                precision = json.fields["precision"].readDouble(),
                defaultVal = json.fields["default_val"].readObject { ModelModelParamDefaultValue.fromJson(it) },
                options = json.fields["options"].readList { it.readObject { item -> ModelOption.fromJson(item) } },
                paramClass = json.fields["param_class"].readObject { ModelModelParamClass.fromJson(it) },
                customFlag = json.fields["custom_flag"].readBoolean(),
                apiMode = ModelApiMode.fromJson(json.fields["api_mode"]),
            )
        }
    }
}
