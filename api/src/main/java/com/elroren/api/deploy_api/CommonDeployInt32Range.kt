/*
 * Holds an optional numeric range and converts it to and from a JSON object under the min and max
 * keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class CommonDeployInt32Range(
    val min: Double? = null,
    val max: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue {
        return bamObject(
            "min" to bamValueOrNull(min),
            "max" to bamValueOrNull(max),
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): CommonDeployInt32Range? {
            if (json == null) return null
            return CommonDeployInt32Range(
                min = readDouble(json.fields["min"]),
                max = readDouble(json.fields["max"]),
            )
        }
    }
}
