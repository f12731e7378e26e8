/*
 * Pairs a setting key with its value object, and converts the pair to and from a BamValue object
 * under two snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiOrganizationSetting(
    val organizationSettingKey: OpenapiOrganizationSettingKey? = null,
    val organizationSettingValue: OpenapiOrganizationSettingValue? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_setting_key" to bamValueOrNull(organizationSettingKey),
        "organization_setting_value" to bamValueOrNull(organizationSettingValue),
    )

    companion object {
        // The key is read as an enum through OpenapiOrganizationSettingKey.fromJson. The value is
        // a nested object, passed through readObject with a lambda that calls
        // OpenapiOrganizationSettingValue.fromJson. A null input object gives null.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOrganizationSetting? = json?.let {
            OpenapiOrganizationSetting(
                organizationSettingKey = OpenapiOrganizationSettingKey.fromJson(it.fields["organization_setting_key"]),
                organizationSettingValue = readObject(it.fields["organization_setting_value"]) { value -> OpenapiOrganizationSettingValue.fromJson(value) },
            )
        }
    }
}
