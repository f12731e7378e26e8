/*
 * Maps full enterprise info, with its role types, organizations and edition, between a data class
 * and a BamValue object keyed in snake_case. fromJson reads each key that toJson writes and hands
 * nested values to each nested type's own fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiEnterpriseInfo(
  val enterpriseId: String? = null,
  val name: String? = null,
  val iconUri: String? = null,
  val enterpriseRoleTypeList: List<OpenapiEnterpriseRoleType>? = null,
  val defaultOrganizationId: String? = null,
  val organizationInfoList: List<OpenapiOrganizationInfo>? = null,
  val edition: OpenapiEnterpriseEdition? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enterprise_id" to enterpriseId.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "icon_uri" to iconUri.bamValueOrNull(),
    "enterprise_role_type_list" to enterpriseRoleTypeList.bamValueOrNull(),
    "default_organization_id" to defaultOrganizationId.bamValueOrNull(),
    "organization_info_list" to organizationInfoList.bamValueOrNull(),
    "edition" to edition.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiEnterpriseInfo? {
      // A null object gives null instead of an empty instance.
      if (json == null) return null
      return OpenapiEnterpriseInfo(
        enterpriseId = (json.fields["enterprise_id"]).readString(),
        name = (json.fields["name"]).readString(),
        iconUri = (json.fields["icon_uri"]).readString(),
        enterpriseRoleTypeList = (json.fields["enterprise_role_type_list"]).readList { value -> OpenapiEnterpriseRoleType.fromJson(value) },
        defaultOrganizationId = (json.fields["default_organization_id"]).readString(),
        organizationInfoList = (json.fields["organization_info_list"]).readList { value -> value.readObject { OpenapiOrganizationInfo.fromJson(it) } },
        edition = OpenapiEnterpriseEdition.fromJson(json.fields["edition"])
      )
    }
  }
}
