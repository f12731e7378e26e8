/*
 * Models the charge-order creation request as a data class whose properties are all nullable, and
 * converts it to and from the project's BamValue JSON tree. toJson writes each property under a
 * fixed wire key, and the companion fromJson reads the same keys back, so both key lists must stay
 * in step for a round trip.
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

data class OrderPublicCreateChargeOrderRequest(
  val currencyCode: String? = null,
  val goodsId: String? = null,
  val quantity: Double? = null,
  val extra: String? = null,
  val chargeScene: CommonChargeScene? = null,
  val distChannel: String? = null,
  val distributorId: String? = null,
  val distCode: String? = null,
  val accountType: MarketplaceCommonCozeAccountType? = null,
  val enterpriseId: String? = null,
  val cookie: String? = null,
  val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
  /**
   * Keys are snake_case except Cookie and Tt-Agw-Client-Ip, which keep their mixed case and
   * hyphens exactly. goods_id is written with the int64 helper instead of the plain value helper,
   * unlike every other string property here.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "currency_code" to currencyCode.bamValueOrNull(),
    "goods_id" to goodsId.bamInt64NumberOrNull(),
    "quantity" to quantity.bamValueOrNull(),
    "extra" to extra.bamValueOrNull(),
    "charge_scene" to chargeScene.bamValueOrNull(),
    "dist_channel" to distChannel.bamValueOrNull(),
    "distributor_id" to distributorId.bamValueOrNull(),
    "dist_code" to distCode.bamValueOrNull(),
    "account_type" to accountType.bamValueOrNull(),
    "enterprise_id" to enterpriseId.bamValueOrNull(),
    "Cookie" to cookie.bamValueOrNull(),
    "Tt-Agw-Client-Ip" to ttAgwClientIp.bamValueOrNull(),
  )

  companion object {
    // Returns null only when the input object is null; otherwise it always builds a request. For
    // an absent key, fields[key] gives null, and that null is what the reader helper receives.
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicCreateChargeOrderRequest? {
      if (json == null) return null
      // goodsId is read with readInt64 to match how toJson writes it, and the result is stored in
      // a String property. The two enum-typed fields pass the raw field value to their own
      // fromJson instead of a read helper.
      return OrderPublicCreateChargeOrderRequest(
        currencyCode = json.fields["currency_code"].readString(),
        goodsId = json.fields["goods_id"].readInt64(),
        quantity = json.fields["quantity"].readDouble(),
        extra = json.fields["extra"].readString(),
        chargeScene = CommonChargeScene.fromJson(json.fields["charge_scene"]),
        distChannel = json.fields["dist_channel"].readString(),
        distributorId = json.fields["distributor_id"].readString(),
        distCode = json.fields["dist_code"].readString(),
        accountType = MarketplaceCommonCozeAccountType.fromJson(json.fields["account_type"]),
        enterpriseId = json.fields["enterprise_id"].readString(),
        cookie = json.fields["Cookie"].readString(),
        ttAgwClientIp = json.fields["Tt-Agw-Client-Ip"].readString(),
      )
    }
  }
}
