/*
 * Wraps developer info in a code, message and data envelope; fromJson passes the data object to
 * PublicApiGetDeveloperInfoData.fromJson, and toJson writes all three fields back under the same
 * keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiGetDeveloperInfoResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val data: PublicApiGetDeveloperInfoData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
    "data" to data.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetDeveloperInfoResponse? {
      // Only a null input yields null.
      if (json == null) return null
      return PublicApiGetDeveloperInfoResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["message"]),
        readObject(json.fields["data"]) { PublicApiGetDeveloperInfoData.fromJson(it) }
      )
    }
  }
}
