/*
 * Converts a request that changes an enterprise member's roles between the Kotlin class and a
 * BamValue object with snake_case keys. toJson writes each property under its key. fromJson reads
 * the same keys back and hands each role list entry to OpenapiEnterpriseRoleType.fromJson, so
 * renaming a key on one side alone breaks the round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 更新企业成员所属角色的请求参数
 *
 * @property enterpriseId 企业 ID
 *
 * @property userId 用户 ID
 *
 * @property enterpriseRoleTypeList 企业成员变更后的角色列表
 *
 * @property syncDefaultOrganization 是否同步默认组织
 */
data class UpdateEnterprisePeopleRequest2(
  val enterpriseId: String? = null,
  val userId: String? = null,
  val enterpriseRoleTypeList: List<OpenapiEnterpriseRoleType>? = null,
  val syncDefaultOrganization: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "user_id" to bamValueOrNull(userId),
        "enterprise_role_type_list" to bamValueOrNull(enterpriseRoleTypeList),
        "sync_default_organization" to bamValueOrNull(syncDefaultOrganization),
    )

  companion object {
    // A null object gives null, and any other object yields a request even when some of its keys
    // are absent.
    fun fromJson(json: BamValue.ObjectValue?): UpdateEnterprisePeopleRequest2? = if (json == null) {
      null
    } else {
      // Values are passed by position, so their order must match the constructor's declared order.
      UpdateEnterprisePeopleRequest2(
        readString(json.fields["enterprise_id"]),
        readString(json.fields["user_id"]),
        readList(json.fields["enterprise_role_type_list"]) { jsonValue -> OpenapiEnterpriseRoleType.fromJson(jsonValue) },
        readBoolean(json.fields["sync_default_organization"]),
      )
    }
  }
}
