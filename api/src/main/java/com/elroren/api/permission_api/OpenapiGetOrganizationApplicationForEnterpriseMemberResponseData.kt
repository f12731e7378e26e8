/*
 * Holds ten optional response fields about an organization, an enterprise and their super admins,
 * and converts them to and from a BamValue JSON object. toJson writes each property under a fixed
 * snake_case key, and fromJson reads the same keys back. The two key sets must stay identical or a
 * round trip drops that field. Nested status, deny type and user entries are delegated to their
 * own types' fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * keys.
 */
data class OpenapiGetOrganizationApplicationForEnterpriseMemberResponseData(
    val organizationApplicationForEnterpriseMemberStatus: OpenapiOrganizationApplicationForEnterpriseMemberStatus? = null,
    val organizationApplicationDenyType: OpenapiOrganizationApplicationDenyType? = null,
    val organizationId: String? = null,
    val organizationName: String? = null,
    val organizationIconUrl: String? = null,
    val superAdminList: List<OpenapiUserInfo>? = null,
    val enterpriseId: String? = null,
    val enterpriseName: String? = null,
    val enterpriseIconUrl: String? = null,
    val remark: String? = null,
) : BamJsonSerializable {
    /**
     * Each property, null or not, is passed through bamValueOrNull, so all ten keys are built into
     * the object.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("organization_application_for_enterprise_member_status" to bamValueOrNull(organizationApplicationForEnterpriseMemberStatus), "organization_application_deny_type" to bamValueOrNull(organizationApplicationDenyType), "organization_id" to bamValueOrNull(organizationId), "organization_name" to bamValueOrNull(organizationName), "organization_icon_url" to bamValueOrNull(organizationIconUrl), "super_admin_list" to bamValueOrNull(superAdminList), "enterprise_id" to bamValueOrNull(enterpriseId), "enterprise_name" to bamValueOrNull(enterpriseName), "enterprise_icon_url" to bamValueOrNull(enterpriseIconUrl), "remark" to bamValueOrNull(remark))
    }
    companion object {
        /**
         * A null input returns null rather than an empty instance; an absent key yields null from
         * the fields map before it reaches the reader.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetOrganizationApplicationForEnterpriseMemberResponseData? {
            return if (json == null) {
                null
            } else {
    // super_admin_list is read element by element: each element must be read as an object, which
    // is then turned into an OpenapiUserInfo.
    OpenapiGetOrganizationApplicationForEnterpriseMemberResponseData(organizationApplicationForEnterpriseMemberStatus = OpenapiOrganizationApplicationForEnterpriseMemberStatus.fromJson(json.fields["organization_application_for_enterprise_member_status"]), organizationApplicationDenyType = OpenapiOrganizationApplicationDenyType.fromJson(json.fields["organization_application_deny_type"]), organizationId = readString(json.fields["organization_id"]), organizationName = readString(json.fields["organization_name"]), organizationIconUrl = readString(json.fields["organization_icon_url"]), superAdminList = readList(json.fields["super_admin_list"]) {
    readObject(it) {
    OpenapiUserInfo.fromJson(it)
}
}, enterpriseId = readString(json.fields["enterprise_id"]), enterpriseName = readString(json.fields["enterprise_name"]), enterpriseIconUrl = readString(json.fields["enterprise_icon_url"]), remark = readString(json.fields["remark"]))
            }
        }
    }
}
