/*
 * Holds a point-to-price ratio with its currency and a decimal value, and converts it to and from
 * a wire object keyed in snake_case. Point and price are 64-bit integers on the wire but are held
 * here as strings.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class SubscriptionResourcePointRatio(
  public val point: String? = null,
  public val price: String? = null,
  public val currency: String? = null,
  public val decimalNum: Double? = null,
) : BamJsonSerializable {
  /**
   * Point and price go out through the int64 helper so their string form is written as a number.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
          "point" to bamInt64NumberOrNull(point),
          "price" to bamInt64NumberOrNull(price),
          "currency" to bamValueOrNull(currency),
          "decimal_num" to bamValueOrNull(decimalNum),
      )

  public companion object {
    // A null object gives null, and any absent key leaves its property null.
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionResourcePointRatio? = json?.let { value ->
      SubscriptionResourcePointRatio(
          point = readInt64(value.fields[("point")]),
          price = readInt64(value.fields[("price")]),
          currency = readString(value.fields[("currency")]),
          decimalNum = readDouble(value.fields[("decimal_num")]),
        )
    }
  }
}
