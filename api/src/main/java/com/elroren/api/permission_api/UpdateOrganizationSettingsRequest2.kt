/*
 * Wraps an organization id and a list of settings for a settings update, converting both to and
 * from a JSON object; each list element is decoded through OpenapiOrganizationSetting.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class UpdateOrganizationSettingsRequest2(
  val organizationId: String? = null,
  val organizationSettings: List<OpenapiOrganizationSetting>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "organization_id" to bamValueOrNull(organizationId),
    "organization_settings" to bamValueOrNull(organizationSettings),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UpdateOrganizationSettingsRequest2? = json?.let {
      UpdateOrganizationSettingsRequest2(
        organizationId = readString(it.fields["organization_id"]),
        organizationSettings = readList(it.fields["organization_settings"]) { elem -> readObject(elem) { elem -> OpenapiOrganizationSetting.fromJson(elem) } }
      )
    }
  }
}
