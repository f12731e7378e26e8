/*
 * Converts the skill statistics response envelope between a BamValue JSON object and this data
 * class: a numeric code, a message and a nested PublicApiGetSkillStatsData payload, all nullable.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetSkillStatsResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: PublicApiGetSkillStatsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to code.bamValueOrNull(),
      "message" to message.bamValueOrNull(),
      "data" to data.bamValueOrNull()
    )
  }

  companion object {
    /**
     * A null input yields null; the nested data object is parsed by
     * PublicApiGetSkillStatsData.fromJson, and the keys read here match those toJson writes.
     */
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetSkillStatsResponse? {
      json ?: return null
      return PublicApiGetSkillStatsResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
        data = json.fields["data"].readObject { PublicApiGetSkillStatsData.fromJson(it) }
      )
    }
  }
}
