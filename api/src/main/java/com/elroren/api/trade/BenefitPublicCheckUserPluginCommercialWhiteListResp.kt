/*
 * Converts a response holding a numeric code, a message and a whitelist-check payload to and from
 * BamValue objects. toJson writes the three properties under the keys "code", "message" and
 * "data". The companion fromJson reads the same keys back and hands the nested object to
 * BenefitCheckUserPluginCommercialWhiteListData.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitPublicCheckUserPluginCommercialWhiteListResp(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: BenefitCheckUserPluginCommercialWhiteListData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCheckUserPluginCommercialWhiteListResp? {
      // A null object yields null rather than an empty response; otherwise each property comes
      // from its own key, so these keys must stay identical to the ones in toJson.
      if (json == null) return null
      return BenefitPublicCheckUserPluginCommercialWhiteListResp(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
        `data` = json.fields["data"].readObject { BenefitCheckUserPluginCommercialWhiteListData.fromJson(it) },
      )
    }
  }
}
