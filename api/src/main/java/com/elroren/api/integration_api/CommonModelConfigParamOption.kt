/*
 * Converts one selectable option of a configuration parameter to and from a BAM object, using the
 * keys label, value and bind_param. Only bindParam changes form between its Kotlin name and its
 * JSON key.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Option of a model configuration parameter
 *
 * @property label Name of the option
 * @property value Value of the option
 */
data class CommonModelConfigParamOption(
    val label: String? = null,
    val value: String? = null,
    val bindParam: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "label" to bamValueOrNull(label),
            "value" to bamValueOrNull(value),
            "bind_param" to bamValueOrNull(bindParam),
        )
    }

    companion object {
        /**
         * A null object gives null, and otherwise each property is read as a string from its key.
         * The keys here and in toJson must stay in step.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonModelConfigParamOption? {
            if (json == null) return null
            return CommonModelConfigParamOption(
                label = json.fields["label"].readString(),
                value = json.fields["value"].readString(),
                bindParam = json.fields["bind_param"].readString(),
            )
        }
    }
}
