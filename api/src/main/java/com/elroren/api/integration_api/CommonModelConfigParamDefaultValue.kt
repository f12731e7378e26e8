/*
 * Wraps a single default value string in its own object, written and read under the key
 * default_val. CommonModelConfigParam stores this object under default_val too, so the JSON nests
 * that key twice, as in {"default_val": {"default_val": "0.7"}}.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Default value configuration for the parameter
 *
 * @property defaultVal Default value of the parameter
 */
data class CommonModelConfigParamDefaultValue(
    val defaultVal: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "default_val" to bamValueOrNull(defaultVal),
        )
    }

    companion object {
        /**
         * A null object gives null, not an empty instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonModelConfigParamDefaultValue? {
            if (json == null) return null
            return CommonModelConfigParamDefaultValue(
                defaultVal = json.fields["default_val"].readString(),
            )
        }
    }
}
