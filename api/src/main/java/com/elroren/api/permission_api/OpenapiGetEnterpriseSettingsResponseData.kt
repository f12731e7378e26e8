/*
 * Maps the enterprise-settings response between a BamValue object and a Kotlin value: fromJson
 * reads the enterprise_settings array and turns each element into an OpenapiEnterpriseSetting, and
 * toJson writes the list back under the same key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiGetEnterpriseSettingsResponseData(
    val enterpriseSettings: List<OpenapiEnterpriseSetting>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "enterprise_settings" to bamValueOrNull(enterpriseSettings)
        )

    companion object {
        // A null input object gives null rather than an empty instance.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetEnterpriseSettingsResponseData? =
            json?.let { value ->
                OpenapiGetEnterpriseSettingsResponseData(
                    enterpriseSettings = readList(value.fields["enterprise_settings"]) { readObject(it, OpenapiEnterpriseSetting::fromJson) }
                )
            }
    }
}
