/*
 * Maps an organization record between Kotlin properties and a JSON object with snake_case keys.
 * toJson writes each property through bamValueOrNull, except createTime, which goes through
 * bamInt64NumberOrNull. fromJson reads each key back with the matching reader or the nested type's
 * own fromJson. A field only round-trips if both methods use the same key string.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OpenapiGetOrganizationResponseData(
  public val level: OpenapiLevel? = null,
  public val enterpriseRoleType: OpenapiEnterpriseRoleType? = null,
  public val organizationRoleType: OpenapiOrganizationRoleType? = null,
  public val enterpriseId: String? = null,
  public val enterpriseName: String? = null,
  public val enterpriseIconUrl: String? = null,
  public val organizationId: String? = null,
  public val organizationName: String? = null,
  public val organizationIconUrl: String? = null,
  public val isDefaultOrganization: Boolean? = null,
  public val organizationSuperAdminList: List<OpenapiUserInfo>? = null,
  public val createTime: String? = null,
  public val description: String? = null,
) : BamJsonSerializable {
  /**
   * createTime is held as a String but is written through bamInt64NumberOrNull, so the JSON
   * carries it as a 64-bit number field; fromJson reads it back with readInt64.
   */
  override fun toJson(): ObjectValue = bamObject(
    "level" to bamValueOrNull(level),
    "enterprise_role_type" to bamValueOrNull(enterpriseRoleType),
    "organization_role_type" to bamValueOrNull(organizationRoleType),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "enterprise_name" to bamValueOrNull(enterpriseName),
    "enterprise_icon_url" to bamValueOrNull(enterpriseIconUrl),
    "organization_id" to bamValueOrNull(organizationId),
    "organization_name" to bamValueOrNull(organizationName),
    "organization_icon_url" to bamValueOrNull(organizationIconUrl),
    "is_default_organization" to bamValueOrNull(isDefaultOrganization),
    "organization_super_admin_list" to bamValueOrNull(organizationSuperAdminList),
    "create_time" to bamInt64NumberOrNull(createTime),
    "description" to bamValueOrNull(description),
  )

  public companion object {
    // Enum-like fields go to their own fromJson, and plain values go to readString or readBoolean.
    // organizationSuperAdminList is read as a list whose elements each pass through readObject and
    // then OpenapiUserInfo.fromJson.
    public fun fromJson(json: ObjectValue?): OpenapiGetOrganizationResponseData? {
      // The safe call makes a null json return null without reading any key.
      return json?.let {
        // Inside the list lambda the name it is shadowed twice: first by the raw list element,
        // then by the object that readObject hands over. The outer it, the whole response object,
        // is not reachable there.
        OpenapiGetOrganizationResponseData(
          level = OpenapiLevel.fromJson(it.fields["level"]),
          enterpriseRoleType = OpenapiEnterpriseRoleType.fromJson(it.fields["enterprise_role_type"]),
          organizationRoleType = OpenapiOrganizationRoleType.fromJson(it.fields["organization_role_type"]),
          enterpriseId = readString(it.fields["enterprise_id"]),
          enterpriseName = readString(it.fields["enterprise_name"]),
          enterpriseIconUrl = readString(it.fields["enterprise_icon_url"]),
          organizationId = readString(it.fields["organization_id"]),
          organizationName = readString(it.fields["organization_name"]),
          organizationIconUrl = readString(it.fields["organization_icon_url"]),
          isDefaultOrganization = readBoolean(it.fields["is_default_organization"]),
          organizationSuperAdminList = readList(it.fields["organization_super_admin_list"])
            { readObject(it) { OpenapiUserInfo.fromJson(it) } },
          createTime = readInt64(it.fields["create_time"]),
          description = readString(it.fields["description"]),
        )
      }
    }
  }
}
