/*
 * Response wrapper pairing a numeric code and a message with a BenefitCheckUserLimitData payload,
 * serialized under "code", "msg" and "data". fromJson returns null for a null input. Otherwise it
 * reads the first two directly and passes the nested data object to
 * BenefitCheckUserLimitData.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitPublicCheckUserLimitResponse public constructor(
  public val code: Double? = null,
  public val msg: String? = null,
  public val data: BenefitCheckUserLimitData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCheckUserLimitResponse? =
        json?.let {
      BenefitPublicCheckUserLimitResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject {
          BenefitCheckUserLimitData.fromJson(it)
        },
      )
    }
  }
}
