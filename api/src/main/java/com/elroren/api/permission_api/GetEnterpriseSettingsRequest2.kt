/*
 * Builds a request for enterprise settings from an enterprise id and a list of setting keys, and
 * converts it to and from a BamValue object. toJson and fromJson both use the keys "enterprise_id"
 * and "enterprise_setting_key_list".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class GetEnterpriseSettingsRequest2(
    val enterpriseId: String? = null,
    val enterpriseSettingKeyList: List<OpenapiEnterpriseSettingKey>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "enterprise_setting_key_list" to bamValueOrNull(enterpriseSettingKeyList)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetEnterpriseSettingsRequest2? {
            if (json == null) return null

            return GetEnterpriseSettingsRequest2(
                enterpriseId = readString(json.fields["enterprise_id"]),
                enterpriseSettingKeyList = readList(json.fields["enterprise_setting_key_list"]) { OpenapiEnterpriseSettingKey.fromJson(it) }
            )
        }
    }
}
