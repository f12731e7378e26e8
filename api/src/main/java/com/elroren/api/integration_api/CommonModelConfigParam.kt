/*
 * Converts one model configuration parameter to and from a BAM object value. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back. Nested values go to the
 * default-value, option and type converters, so one call rebuilds the whole tree. A value survives
 * a write and read only while both methods use identical key strings.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Common model configuration parameter
 *
 * @property defaultVal Default value configuration for the parameter
 * @property type Parameter type: 1-float, 2-int, 3-boolean, 4-string, 5-json_input
 */
data class CommonModelConfigParam(
    val name: String? = null,
    val label: String? = null,
    val desc: String? = null,
    val type: CommonModelConfigParamType? = null,
    val min: String? = null,
    val max: String? = null,
    val precision: Double? = null,
    val defaultVal: CommonModelConfigParamDefaultValue? = null,
    val options: List<CommonModelConfigParamOption>? = null,
) : BamJsonSerializable {
    /**
     * Each property, null or not, is passed through bamValueOrNull. Here min and max stay strings,
     * while precision is a number.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "label" to bamValueOrNull(label),
            "desc" to bamValueOrNull(desc),
            "type" to bamValueOrNull(type),
            "min" to bamValueOrNull(min),
            "max" to bamValueOrNull(max),
            "precision" to bamValueOrNull(precision),
            "default_val" to bamValueOrNull(defaultVal),
            "options" to bamValueOrNull(options),
        )
    }

    companion object {
        /**
         * A null object gives null, and any other object always yields a parameter. The type is
         * decoded from its raw value. default_val is read as an object, and options is read as a
         * list with each element read as an object.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonModelConfigParam? {
            if (json == null) return null
            return CommonModelConfigParam(
                name = json.fields["name"].readString(),
                label = json.fields["label"].readString(),
                desc = json.fields["desc"].readString(),
                type = CommonModelConfigParamType.fromJson(json.fields["type"]),
                min = json.fields["min"].readString(),
                max = json.fields["max"].readString(),
                precision = json.fields["precision"].readDouble(),
                defaultVal = json.fields["default_val"].readObject { CommonModelConfigParamDefaultValue.fromJson(it) },
                options = json.fields["options"].readList { value -> value.readObject { CommonModelConfigParamOption.fromJson(it) } },
            )
        }
    }
}
