/*
 * Maps a request carrying an enterprise id and a list of enterprise settings to and from a
 * BamValue object. toJson writes both properties under snake_case keys, and fromJson reads the
 * same keys back, handing each list element to OpenapiEnterpriseSetting.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class UpdateEnterpriseSettingsRequest2(
    val enterpriseId: String? = null,
    val enterpriseSettings: List<OpenapiEnterpriseSetting>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "enterprise_id" to enterpriseId.bamValueOrNull(),
            "enterprise_settings" to enterpriseSettings.bamValueOrNull()
        )
    }

    companion object {
        /**
         * Returns null only when the whole object is null. Otherwise each property is read
         * separately from its own key.
         */
        fun fromJson(json: BamValue.ObjectValue?): UpdateEnterpriseSettingsRequest2? {
            if (json == null) {
                return null
            }
            return UpdateEnterpriseSettingsRequest2(
                enterpriseId = json.fields["enterprise_id"].readString(),
                enterpriseSettings = json.fields["enterprise_settings"].readList { element ->
                    element.readObject { value -> OpenapiEnterpriseSetting.fromJson(value) }
                }
            )
        }
    }
}
