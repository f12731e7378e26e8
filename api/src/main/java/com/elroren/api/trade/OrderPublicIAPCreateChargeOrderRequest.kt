/*
 * Carries the parameters for a create-charge-order call and maps them to and from a BamValue
 * object. Every property is nullable and defaults to null, so callers set only what they need.
 * toJson and fromJson share one set of key names, so an object written by one maps back onto the
 * same properties in the other.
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

data class OrderPublicIAPCreateChargeOrderRequest(
  val currencyCode: String? = null,
  val goodsId: String? = null,
  val quantity: Double? = null,
  val extra: String? = null,
  val chargeScene: CommonChargeScene? = null,
  val accountType: MarketplaceCommonCozeAccountType? = null,
  val enterpriseId: String? = null,
  val cookie: String? = null,
  val ttAgwClientIp: String? = null
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "currency_code" to bamValueOrNull(currencyCode),
    "goods_id" to bamInt64NumberOrNull(goodsId),
    "quantity" to bamValueOrNull(quantity),
    "extra" to bamValueOrNull(extra),
    "charge_scene" to bamValueOrNull(chargeScene),
    "account_type" to bamValueOrNull(accountType),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "Cookie" to bamValueOrNull(cookie),
    "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp)
  )


  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPCreateChargeOrderRequest? {
      // A null input yields null rather than an instance with every property unset.
      if (json == null) return null
      // The two enum-like properties are decoded by their own fromJson methods, which receive the
      // raw field value, possibly null.
      return OrderPublicIAPCreateChargeOrderRequest(currencyCode = readString(json.fields["currency_code"]), goodsId = readInt64(json.fields["goods_id"]), quantity = readDouble(json.fields["quantity"]), extra = readString(json.fields["extra"]), chargeScene = CommonChargeScene.fromJson(json.fields["charge_scene"]), accountType = MarketplaceCommonCozeAccountType.fromJson(json.fields["account_type"]), enterpriseId = readString(json.fields["enterprise_id"]), cookie = readString(json.fields["Cookie"]), ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]))
    }
  }
}
