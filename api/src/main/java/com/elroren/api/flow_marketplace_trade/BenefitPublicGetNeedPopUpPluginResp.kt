/*
 * Maps a response holding a numeric code, a message and a nested pop-up plugin payload to and from
 * a BamValue object under the keys code, message and data. toJson writes all three keys, and the
 * companion fromJson reads them back, handing the nested object to
 * BenefitGetNeedPopUpPluginData.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitPublicGetNeedPopUpPluginResp(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: BenefitGetNeedPopUpPluginData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetNeedPopUpPluginResp? {
      // A missing object gives a null response rather than one whose fields are all null.
      if (json == null) return null
      return BenefitPublicGetNeedPopUpPluginResp(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        `data` = readObject(json.fields["data"]) { BenefitGetNeedPopUpPluginData.fromJson(it) }
      )
    }
  }
}
