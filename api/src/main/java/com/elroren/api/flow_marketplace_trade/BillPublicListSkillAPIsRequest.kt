/*
 * Carries the single enterprise filter for listing skill APIs, written to and read from the
 * enterprise_id key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillPublicListSkillAPIsRequest(
  val enterpriseId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enterprise_id" to bamValueOrNull(enterpriseId),
  )

  companion object {
    // Returns null only when given no object; otherwise it builds a request from the enterprise_id
    // key alone.
    fun fromJson(json: BamValue.ObjectValue?): BillPublicListSkillAPIsRequest? = json?.let { BillPublicListSkillAPIsRequest(
      enterpriseId = json.fields["enterprise_id"].readString(),
    ) }
  }
}
