/*
 * Holds four optional string defaults, one general and three named presets, and converts them to
 * and from a BamValue object. toJson writes each property under its snake_case key and fromJson
 * reads the same keys with readString, so both key lists must be changed together.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelModelParamDefaultValue(
    val defaultVal: String? = null,
    val creative: String? = null,
    val balance: String? = null,
    val precise: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
        "default_val" to defaultVal.bamValueOrNull(),
        "creative" to creative.bamValueOrNull(),
        "balance" to balance.bamValueOrNull(),
        "precise" to precise.bamValueOrNull(),
    )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelParamDefaultValue? {
            // Null input returns null instead of an instance with every field unset.
            if (json == null) return null
            return ModelModelParamDefaultValue(
                defaultVal = json.fields["default_val"].readString(),
                creative = json.fields["creative"].readString(),
                balance = json.fields["balance"].readString(),
                precise = json.fields["precise"].readString(),
            )
        }
    }
}
