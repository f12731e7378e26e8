/*
 * Carries an enterprise id for an SSO setting request and converts it to and from a BamValue
 * object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class GetSSOSettingRequest2(
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    /**
     * The property enterpriseId maps to the key "enterprise_id", which fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("enterprise_id" to bamValueOrNull(enterpriseId))

    public companion object {
        // A null input yields null rather than an empty request.
        public fun fromJson(json: BamValue.ObjectValue?): GetSSOSettingRequest2? {
            if (json == null) {
                return null
            }
            return GetSSOSettingRequest2(
                enterpriseId = json.fields["enterprise_id"].readString(),
            )
        }
    }
}
