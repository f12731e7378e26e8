/*
 * Describes one configurable model parameter and converts it to and from a JSON object. Scalar
 * fields go through the shared read helpers, while nested fields delegate to the nested types' own
 * fromJson, so each nested type owns its own key mapping. Every field is nullable, so a partial
 * object still yields an instance.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiModelParameter(
    val name: String? = null,
    val label: String? = null,
    val desc: String? = null,
    val type: DeveloperApiModelParamType? = null,
    val min: String? = null,
    val max: String? = null,
    val precision: Double? = null,
    val defaultVal: DeveloperApiModelParamDefaultValue? = null,
    val options: List<DeveloperApiOption>? = null,
    val paramClass: DeveloperApiModelParamClass? = null,
    val customFlag: Boolean? = null,
    val apiMode: DeveloperApiApiMode? = null
) : BamJsonSerializable {
    /**
     * Writes the same twelve keys that fromJson reads; default_val, param_class, custom_flag and
     * api_mode are the snake_case wire names of their camelCase properties.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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
        "api_mode" to bamValueOrNull(apiMode)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelParameter? {
            // Only a null object gives null; any non-null object always produces an instance.
            if (json == null) return null
            // options is read in two stages: readList walks the array, and readObject turns each
            // element into a DeveloperApiOption. type and apiMode are passed the raw field value
            // straight to their own fromJson, without readObject.
            return DeveloperApiModelParameter(
                name = readString(json.fields["name"]),
                label = readString(json.fields["label"]),
                desc = readString(json.fields["desc"]),
                type = DeveloperApiModelParamType.fromJson(json.fields["type"]),
                min = readString(json.fields["min"]),
                max = readString(json.fields["max"]),
                precision = readDouble(json.fields["precision"]),
                defaultVal = readObject(json.fields["default_val"]) { DeveloperApiModelParamDefaultValue.fromJson(it) },
                options = readList(json.fields["options"]) { readObject(it) { v -> DeveloperApiOption.fromJson(v) } },
                paramClass = readObject(json.fields["param_class"]) { DeveloperApiModelParamClass.fromJson(it) },
                customFlag = readBoolean(json.fields["custom_flag"]),
                apiMode = DeveloperApiApiMode.fromJson(json.fields["api_mode"])
            )
        }
    }
}
