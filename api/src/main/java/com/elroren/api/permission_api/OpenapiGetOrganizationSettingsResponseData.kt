/*
 * Converts the organization settings response to and from a JSON object with a single key,
 * organization_settings, holding a list of OpenapiOrganizationSetting.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 企业设置返回体
 */
public data class OpenapiGetOrganizationSettingsResponseData(
  /**
   * 企业组织设置列表
   */
  public val organizationSettings: List<OpenapiOrganizationSetting>? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "organization_settings" to bamValueOrNull(organizationSettings),
  )

  public companion object {
    // A null json gives null. Otherwise each list element passes through readObject and then
    // OpenapiOrganizationSetting.fromJson, reading the same key that toJson writes.
    public fun fromJson(json: ObjectValue?): OpenapiGetOrganizationSettingsResponseData? {
      return json?.let {
        OpenapiGetOrganizationSettingsResponseData(
          organizationSettings = readList(it.fields["organization_settings"])
            { readObject(it) { OpenapiOrganizationSetting.fromJson(it) } },
        )
      }
    }
  }
}
