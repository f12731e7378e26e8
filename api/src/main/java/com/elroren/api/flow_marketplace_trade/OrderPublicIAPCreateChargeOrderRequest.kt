/*
 * Describes a request to create an in-app purchase charge order and converts it to and from a
 * BamValue object. toJson and fromJson use the same nine keys. Most are snake-case, but Cookie and
 * Tt-Agw-Client-Ip use capitals and hyphens. Any change to a key must be made in both methods for
 * a round trip to hold.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class OrderPublicIAPCreateChargeOrderRequest( public val currencyCode: String? = null, public val goodsId: String? = null, public val quantity: Double? = null, public val extra: String? = null, public val chargeScene: CommonChargeScene? = null, public val accountType: MarketplaceCommonCozeAccountType? = null, public val enterpriseId: String? = null, public val cookie: String? = null, public val ttAgwClientIp: String? = null, ) : BamJsonSerializable {
  /**
   * goodsId is held as a String, but it is written through bamInt64NumberOrNull and read back with
   * readInt64, so it crosses the JSON boundary in int64 form rather than as plain text.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "currency_code" to bamValueOrNull(currencyCode),
    "goods_id" to bamInt64NumberOrNull(goodsId),
    "quantity" to bamValueOrNull(quantity),
    "extra" to bamValueOrNull(extra),
    "charge_scene" to bamValueOrNull(chargeScene),
    "account_type" to bamValueOrNull(accountType),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "Cookie" to bamValueOrNull(cookie),
    "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPCreateChargeOrderRequest? {
      if (json == null) {
        return null
      }
      // Arguments are positional, and six of the nine parameters are String?, so reordering the
      // constructor's parameters would silently assign values to the wrong properties. The two
      // enum fields pass the raw field value straight to their own fromJson.
      return OrderPublicIAPCreateChargeOrderRequest(
        readString(json.fields["currency_code"]),
        readInt64(json.fields["goods_id"]),
        readDouble(json.fields["quantity"]),
        readString(json.fields["extra"]),
        CommonChargeScene.fromJson(json.fields["charge_scene"]),
        MarketplaceCommonCozeAccountType.fromJson(json.fields["account_type"]),
        readString(json.fields["enterprise_id"]),
        readString(json.fields["Cookie"]),
        readString(json.fields["Tt-Agw-Client-Ip"]),
      )
    }
  }
}
