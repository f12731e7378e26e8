/*
 * Holds one model parameter's setting, an on/off switch with min, max and default values, and
 * converts it to and from the library's object values under the same four keys in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundModelParamConfig(
    val switch: Boolean? = null,
    val min: String? = null,
    val max: String? = null,
    val default: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "switch" to bamValueOrNull(switch),
            "min" to bamValueOrNull(min),
            "max" to bamValueOrNull(max),
            "default" to bamValueOrNull(default),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundModelParamConfig? =
            json?.let {
                PlaygroundModelParamConfig(
                    switch = readBoolean(it.fields["switch"]),
                    min = readString(it.fields["min"]),
                    max = readString(it.fields["max"]),
                    default = readString(it.fields["default"]),
                )
            }
    }
}
