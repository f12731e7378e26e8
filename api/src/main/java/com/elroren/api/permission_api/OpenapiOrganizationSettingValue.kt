/*
 * Holds one organization setting value as text, a flag and a type tag, and converts it to and from
 * a BamValue object under three snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OpenapiOrganizationSettingValue(
    val value: String? = null,
    val isSetNone: Boolean? = null,
    val valueType: OpenapiOrganizationSettingValueType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "value" to bamValueOrNull(value),
        "is_set_none" to bamValueOrNull(isSetNone),
        "value_type" to bamValueOrNull(valueType),
    )

    companion object {
        // A null object gives null, and valueType is parsed as an enum through
        // OpenapiOrganizationSettingValueType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOrganizationSettingValue? = json?.let {
            OpenapiOrganizationSettingValue(
                value = readString(it.fields["value"]),
                isSetNone = readBoolean(it.fields["is_set_none"]),
                valueType = OpenapiOrganizationSettingValueType.fromJson(it.fields["value_type"]),
            )
        }
    }
}
