/*
 * Wraps the reply to a usage-by-date listing, which is a nested data object plus a numeric code
 * and a message, and converts it to and from the shared JSON object type.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicListSkillAPIUsageByDateResponse(
  val data: BillSkillAPIUsageByDateData? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // The data key is handed through readObject to BillSkillAPIUsageByDateData.fromJson, so that
    // class parses its own fields; code is read as a Double.
    fun fromJson(json: BamValue.ObjectValue?): BillPublicListSkillAPIUsageByDateResponse? = json?.let { BillPublicListSkillAPIUsageByDateResponse(
      data = json.fields["data"].readObject { BillSkillAPIUsageByDateData.fromJson(it) },
      code = json.fields["code"].readDouble(),
      message = json.fields["message"].readString(),
    ) }
  }
}
