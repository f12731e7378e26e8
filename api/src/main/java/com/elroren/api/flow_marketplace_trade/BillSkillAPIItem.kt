/*
 * Carries one skill API's id and name, written under api_id and api_name and read back as strings
 * from those same keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillSkillAPIItem(
  val apiId: String? = null,
  val apiName: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("api_id" to bamValueOrNull(apiId), "api_name" to bamValueOrNull(apiName))

  companion object {
    // A null object yields null rather than an empty item.
    fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIItem? = if (json == null) null else BillSkillAPIItem(readString(json.fields["api_id"]), readString(json.fields["api_name"]))
  }
}
