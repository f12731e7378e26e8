/*
 * Holds the parameters for creating a charge order and converts them to and from a BamValue
 * object. toJson maps each property to a fixed key, and the companion's fromJson reads the same
 * keys back, so both key lists must change together to keep a round trip intact. Nested charge
 * scene and account type values are parsed by those types' own fromJson.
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

/**
 * Every property defaults to null, so a request can be built with only the fields a caller sets.
 */
public data class OrderPublicCreateChargeOrderRequest(
    public val currencyCode: String? = null,
    public val goodsId: String? = null,
    public val quantity: Double? = null,
    public val extra: String? = null,
    public val chargeScene: CommonChargeScene? = null,
    public val distChannel: String? = null,
    public val distributorId: String? = null,
    public val distCode: String? = null,
    public val accountType: MarketplaceCommonCozeAccountType? = null,
    public val enterpriseId: String? = null,
    public val cookie: String? = null,
    public val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
  /**
   * Most keys are snake_case, but Cookie and Tt-Agw-Client-Ip keep their mixed-case hyphenated
   * spelling; fromJson reads exactly these strings, so renaming only one side drops that field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "currency_code" to bamValueOrNull(this.currencyCode),
      "goods_id" to bamInt64NumberOrNull(this.goodsId),
      "quantity" to bamValueOrNull(this.quantity),
      "extra" to bamValueOrNull(this.extra),
      "charge_scene" to bamValueOrNull(this.chargeScene),
      "dist_channel" to bamValueOrNull(this.distChannel),
      "distributor_id" to bamValueOrNull(this.distributorId),
      "dist_code" to bamValueOrNull(this.distCode),
      "account_type" to bamValueOrNull(this.accountType),
      "enterprise_id" to bamValueOrNull(this.enterpriseId),
      "Cookie" to bamValueOrNull(this.cookie),
      "Tt-Agw-Client-Ip" to bamValueOrNull(this.ttAgwClientIp),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderPublicCreateChargeOrderRequest? {
      // A null object yields a null request rather than one with every field null.
      if (json == null) return null
      // goodsId is a String yet goes through readInt64 here and bamInt64NumberOrNull in toJson,
      // unlike the other String fields.
      return OrderPublicCreateChargeOrderRequest(
          currencyCode = readString(json.fields["currency_code"]),
          goodsId = readInt64(json.fields["goods_id"]),
          quantity = readDouble(json.fields["quantity"]),
          extra = readString(json.fields["extra"]),
          chargeScene = CommonChargeScene.fromJson(json.fields["charge_scene"]),
          distChannel = readString(json.fields["dist_channel"]),
          distributorId = readString(json.fields["distributor_id"]),
          distCode = readString(json.fields["dist_code"]),
          accountType = MarketplaceCommonCozeAccountType.fromJson(json.fields["account_type"]),
          enterpriseId = readString(json.fields["enterprise_id"]),
          cookie = readString(json.fields["Cookie"]),
          ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
      )
    }
  }
}
