/*
 * Models one enterprise setting as a key and value pair and converts it to and from a JSON-like
 * object. The key is parsed through the setting-key enum, and the value through the nested value
 * object's own fromJson. Fields missing from the object stay null, and a key whose text is unknown
 * also becomes null.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiEnterpriseSetting(
    val enterpriseSettingKey: OpenapiEnterpriseSettingKey? = null,
    val enterpriseSettingValue: OpenapiEnterpriseSettingValue? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_setting_key" to bamValueOrNull(enterpriseSettingKey),
        "enterprise_setting_value" to bamValueOrNull(enterpriseSettingValue),
    )

    companion object {
        // A null input gives null. Otherwise each field is read independently, so one unreadable
        // field does not discard the other.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiEnterpriseSetting? = json?.let {
            OpenapiEnterpriseSetting(
        enterpriseSettingKey = OpenapiEnterpriseSettingKey.fromJson(it.fields["enterprise_setting_key"]),
        enterpriseSettingValue = readObject(it.fields["enterprise_setting_value"]) { value -> OpenapiEnterpriseSettingValue.fromJson(value) },
            )
        }
    }
}
