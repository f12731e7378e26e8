/*
 * Holds a single optional enable flag and converts it to and from an object value under the key
 * is_enable.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiMonetizationConf(
    val isEnable: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_enable" to bamValueOrNull(isEnable),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMonetizationConf? {
            // A null object gives a null result, not a config whose isEnable is null.
            val map = json ?: return null
            return DeveloperApiMonetizationConf(
                isEnable = readBoolean(map.fields["is_enable"]),
            )
        }
    }
}
