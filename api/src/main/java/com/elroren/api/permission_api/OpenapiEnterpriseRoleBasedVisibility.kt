/*
 * Pairs one enterprise role type with a list of visibility entries and converts the pair to and
 * from a BAM JSON object, leaving the nested types to convert themselves.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class OpenapiEnterpriseRoleBasedVisibility(
    public val enterpriseRoleType: OpenapiEnterpriseRoleType? = null,
    public val visibility: List<OpenapiVisibility>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_role_type" to enterpriseRoleType.bamValueOrNull(),
        "visibility" to visibility.bamValueOrNull(),
    )

    public companion object {
        // The role type is handed the raw field value, but each visibility element goes through
        // readObject before OpenapiVisibility.fromJson, whereas role list elements elsewhere go
        // straight to their fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiEnterpriseRoleBasedVisibility? = json?.let {
            OpenapiEnterpriseRoleBasedVisibility(
                enterpriseRoleType = OpenapiEnterpriseRoleType.fromJson(it.fields["enterprise_role_type"]),
                visibility = it.fields["visibility"].readList { value -> value.readObject { inner -> OpenapiVisibility.fromJson(inner) } },
            )
        }
    }
}
