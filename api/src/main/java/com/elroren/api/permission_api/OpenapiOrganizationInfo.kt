/*
 * Maps organization details between Kotlin properties and a BamValue object keyed in snake_case,
 * so toJson and fromJson must use matching key names for each to read what the other writes. Every
 * property is nullable and defaults to null, and the role type is parsed by
 * OpenapiOrganizationRoleType's own fromJson rather than read as a plain string.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiOrganizationInfo(
    val organizationId: String? = null,
    val organizationName: String? = null,
    val organizationIconUrl: String? = null,
    val organizationRoleType: OpenapiOrganizationRoleType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_id" to organizationId.bamValueOrNull(),
        "organization_name" to organizationName.bamValueOrNull(),
        "organization_icon_url" to organizationIconUrl.bamValueOrNull(),
        "organization_role_type" to organizationRoleType.bamValueOrNull(),
    )

    companion object {
        // A null object yields null; a key missing from fields gives a null lookup, which is
        // passed straight to the reader for that field.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOrganizationInfo? {
            if (json == null) return null
            return OpenapiOrganizationInfo(
                organizationId = json.fields["organization_id"].readString(),
                organizationName = json.fields["organization_name"].readString(),
                organizationIconUrl = json.fields["organization_icon_url"].readString(),
                organizationRoleType = OpenapiOrganizationRoleType.fromJson(json.fields["organization_role_type"]),
            )
        }
    }
}
