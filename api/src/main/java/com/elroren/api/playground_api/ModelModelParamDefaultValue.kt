package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every field is an optional string, including the creative, balance and precise presets. Nothing
 * here parses them as numbers.
 */
data class ModelModelParamDefaultValue(
    val defaultVal: String? = null,
    val creative: String? = null,
    val balance: String? = null,
    val precise: String? = null
) : BamJsonSerializable {
    /**
     * The snake_case keys must match those read in fromJson, or a round trip drops the field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "default_val" to bamValueOrNull(defaultVal),
            "creative" to bamValueOrNull(creative),
            "balance" to bamValueOrNull(balance),
            "precise" to bamValueOrNull(precise),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelParamDefaultValue? {
            // A null object gives null, not an instance with every field null.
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
