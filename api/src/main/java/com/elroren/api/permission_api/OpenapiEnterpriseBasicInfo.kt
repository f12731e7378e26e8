/*
 * Maps basic enterprise info between a data class and a BamValue object keyed in snake_case.
 * toJson and fromJson use the same three keys, so what one writes the other reads back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiEnterpriseBasicInfo(
  val enterpriseId: String? = null,
  val name: String? = null,
  val iconUrl: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enterprise_id" to enterpriseId.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiEnterpriseBasicInfo? {
      // A null object yields null rather than an instance with every field empty.
      if (json == null) return null
      return OpenapiEnterpriseBasicInfo(
        enterpriseId = (json.fields["enterprise_id"]).readString(),
        name = (json.fields["name"]).readString(),
        iconUrl = (json.fields["icon_url"]).readString()
      )
    }
  }
}
