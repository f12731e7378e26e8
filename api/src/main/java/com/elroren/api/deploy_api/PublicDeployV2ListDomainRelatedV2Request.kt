/*
 * Carries an app id and a deploy unit type for a domain-related listing request, converting both
 * to and from a JSON object with snake_case keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2ListDomainRelatedV2Request(
  val appId: String? = null,
  val unitType: CommonDeployUnitType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "app_id" to appId.bamValueOrNull(),
    "unit_type" to unitType.bamValueOrNull(),
  )

  companion object {
    // Null input gives null; the unit type is decoded by CommonDeployUnitType.fromJson, while the
    // app id is read as a string.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2ListDomainRelatedV2Request? = json?.let {
      PublicDeployV2ListDomainRelatedV2Request(
        appId = it.fields["app_id"].readString(),
        unitType = CommonDeployUnitType.fromJson(it.fields["unit_type"]),
      )
    }
  }
}
