/*
 * Carries an organization's basic profile between Kotlin and BAM objects. toJson writes each
 * property under a snake_case key and fromJson reads the same keys back, so a key changed in one
 * list must be changed in the other. Every property is nullable with a null default, so an
 * instance can be built from a partial set of values.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpenapiOrganizationBasicInfo(
    val organizationRoleType: OpenapiOrganizationRoleType? = null,
    val organizationId: String? = null,
    val organizationName: String? = null,
    val organizationIconUrl: String? = null,
    val isDefaultOrganization: Boolean? = null,
    val isApplying: Boolean? = null,
    val peopleTotalNumber: String? = null,
    val workspaceTotalNumber: String? = null,
    val organizationDescription: String? = null
) : BamJsonSerializable {
    /**
     * The two totals are Strings in Kotlin, but they are written through bamInt64NumberOrNull
     * instead of bamValueOrNull, so the int64 helper encodes them rather than the plain value
     * helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_role_type" to bamValueOrNull(organizationRoleType),
        "organization_id" to bamValueOrNull(organizationId),
        "organization_name" to bamValueOrNull(organizationName),
        "organization_icon_url" to bamValueOrNull(organizationIconUrl),
        "is_default_organization" to bamValueOrNull(isDefaultOrganization),
        "is_applying" to bamValueOrNull(isApplying),
        "people_total_number" to bamInt64NumberOrNull(peopleTotalNumber),
        "workspace_total_number" to bamInt64NumberOrNull(workspaceTotalNumber),
        "organization_description" to bamValueOrNull(organizationDescription)
    )

    companion object {
        // A null object gives null. Otherwise the role type is parsed by
        // OpenapiOrganizationRoleType.fromJson, and the two counts are read with readInt64 and
        // stored in the String fields, which mirrors how toJson writes them.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOrganizationBasicInfo? = json?.let {
            OpenapiOrganizationBasicInfo(
                organizationRoleType = OpenapiOrganizationRoleType.fromJson(it.fields["organization_role_type"]),
                organizationId = readString(it.fields["organization_id"]),
                organizationName = readString(it.fields["organization_name"]),
                organizationIconUrl = readString(it.fields["organization_icon_url"]),
                isDefaultOrganization = readBoolean(it.fields["is_default_organization"]),
                isApplying = readBoolean(it.fields["is_applying"]),
                peopleTotalNumber = readInt64(it.fields["people_total_number"]),
                workspaceTotalNumber = readInt64(it.fields["workspace_total_number"]),
                organizationDescription = readString(it.fields["organization_description"])
            )
        }
    }
}
