/*
 * Carries the two fields used to add a person to an organization, a role type and a user id, and
 * converts them to and from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiOrganizationPeopleAddData(
    val organizationRoleType: OpenapiOrganizationRoleType? = null,
    val userId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_role_type" to organizationRoleType.bamValueOrNull(),
        "user_id" to userId.bamValueOrNull(),
    )

    companion object {
        // A null object gives null; otherwise each field is read by key, so these keys must match
        // the ones toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOrganizationPeopleAddData? {
            if (json == null) return null
            return OpenapiOrganizationPeopleAddData(
                organizationRoleType = OpenapiOrganizationRoleType.fromJson(json.fields["organization_role_type"]),
                userId = json.fields["user_id"].readString(),
            )
        }
    }
}
