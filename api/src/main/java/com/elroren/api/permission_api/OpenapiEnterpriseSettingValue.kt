/*
 * Holds the payload of an enterprise setting: a raw string value, an is_set_none flag and a value
 * type tag. Each property maps one-to-one to a snake_case JSON field in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OpenapiEnterpriseSettingValue(
    val value: String? = null,
    val isSetNone: Boolean? = null,
    val valueType: OpenapiEnterpriseSettingValueType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "value" to bamValueOrNull(value),
        "is_set_none" to bamValueOrNull(isSetNone),
        "value_type" to bamValueOrNull(valueType),
    )

    companion object {
        // A null input gives null. A missing field leaves its property null, and value_type text
        // that matches no enum entry also becomes null.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiEnterpriseSettingValue? = json?.let {
            OpenapiEnterpriseSettingValue(
        value = readString(it.fields["value"]),
        isSetNone = readBoolean(it.fields["is_set_none"]),
        valueType = OpenapiEnterpriseSettingValueType.fromJson(it.fields["value_type"]),
            )
        }
    }
}
