/*
 * Holds the organization id and the setting keys for an organization settings lookup, and converts
 * them to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class GetOrganizationSettingsRequest2(
  val organizationId: String? = null,
  val organizationSettingKeyList: List<OpenapiOrganizationSettingKey>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "organization_id" to bamValueOrNull(organizationId),
    "organization_setting_key_list" to bamValueOrNull(organizationSettingKeyList),
  )

  public companion object {
    // A null object yields null. Otherwise each element of the key list is rebuilt through
    // OpenapiOrganizationSettingKey.fromJson. The key strings here must match the ones toJson
    // writes, or a round trip loses the fields.
    public fun fromJson(json: BamValue.ObjectValue?): GetOrganizationSettingsRequest2? {
      if (json == null) return null
      return GetOrganizationSettingsRequest2(
        organizationId = json.fields["organization_id"].readString(),
        organizationSettingKeyList =
            json.fields["organization_setting_key_list"].readList({ value ->
                OpenapiOrganizationSettingKey.fromJson(value) }),
      )
    }
  }
}
