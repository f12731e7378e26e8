/*
 * Carries one tunable fine-tuning parameter to and from the Bam value tree. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back. The type field is
 * decoded through ModelFinetuneParamType's wire-value lookup, while min and max stay as text, so
 * the keys in both methods must be kept in step.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class ModelFinetuneParam(
    val type: ModelFinetuneParamType? = null,
    val name: String? = null,
    val min: String? = null,
    val max: String? = null,
    val optionValues: List<String>? = null,
    val isActivated: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "min" to bamValueOrNull(min),
        "max" to bamValueOrNull(max),
        "option_values" to bamValueOrNull(optionValues),
        "is_activated" to bamValueOrNull(isActivated),
    )

    companion object {
        // A null object yields null rather than an all-null parameter, and each option_values
        // element is read as a string.
        fun fromJson(json: BamValue.ObjectValue?): ModelFinetuneParam? = if (json == null) null else ModelFinetuneParam(
            type = ModelFinetuneParamType.fromJson(json.fields["type"]),
            name = readString(json.fields["name"]),
            min = readString(json.fields["min"]),
            max = readString(json.fields["max"]),
            optionValues = readList(json.fields["option_values"]) { readString(it) },
            isActivated = readBoolean(json.fields["is_activated"]),
        )
    }
}
