/*
 * Converts the skill source options response envelope between a BamValue JSON object and this data
 * class: a numeric code, a message and a nested options payload, all nullable.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetSkillSourceOptionsResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: PublicApiGetSkillSourceOptionsData? = null,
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
     * A null input yields null; toJson writes the same three keys read here, so the two must
     * change together.
     */
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetSkillSourceOptionsResponse? {
      json ?: return null
      return PublicApiGetSkillSourceOptionsResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
        data = json.fields["data"].readObject { PublicApiGetSkillSourceOptionsData.fromJson(it) }
      )
    }
  }
}
