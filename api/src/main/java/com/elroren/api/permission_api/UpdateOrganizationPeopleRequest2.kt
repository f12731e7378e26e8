/*
 * Holds an organization role type, an organization ID and a user ID, and moves them to and from a
 * BamValue object under snake_case keys. The role type is handed to OpenapiOrganizationRoleType
 * for reading, while the two IDs go through readString.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UpdateOrganizationPeopleRequest2(
    val organizationRoleType: OpenapiOrganizationRoleType? = null,
    val organizationId: String? = null,
    val userId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_role_type" to organizationRoleType.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
        "user_id" to userId.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the whole object is null; otherwise a request is always built,
        // with each field taken from its own key.
        fun fromJson(json: BamValue.ObjectValue?): UpdateOrganizationPeopleRequest2? {
            val value = json ?: return null
            return UpdateOrganizationPeopleRequest2(
                organizationRoleType = OpenapiOrganizationRoleType.fromJson(value.fields["organization_role_type"]),
                organizationId = value.fields["organization_id"].readString(),
                userId = value.fields["user_id"].readString(),
            )
        }
    }
}
