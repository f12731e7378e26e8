/*
 * Holds a parameter's default values as four optional strings and converts them to and from a JSON
 * object. toJson and fromJson use the same four keys, so renaming a key in one needs the same
 * change in the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiModelParamDefaultValue(
    val defaultVal: String? = null,
    val creative: String? = null,
    val balance: String? = null,
    val precise: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "default_val" to bamValueOrNull(defaultVal),
        "creative" to bamValueOrNull(creative),
        "balance" to bamValueOrNull(balance),
        "precise" to bamValueOrNull(precise)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelParamDefaultValue? {
            // A missing object gives null, not an instance whose four fields are all null.
            if (json == null) return null
            return DeveloperApiModelParamDefaultValue(
                defaultVal = readString(json.fields["default_val"]),
                creative = readString(json.fields["creative"]),
                balance = readString(json.fields["balance"]),
                precise = readString(json.fields["precise"])
            )
        }
    }
}
