/*
 * Holds six optional string parameters and converts them to and from a BamValue object with
 * snake_case keys. toJson and fromJson list the same six keys, so a new field must be added to
 * both to survive a round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonIAPCommonBizParams(
  val cjTradeNo: String? = null,
  val totalAmount: String? = null,
  val iapProductId: String? = null,
  val appId: String? = null,
  val merchantId: String? = null,
  val uuid: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cj_trade_no" to bamValueOrNull(cjTradeNo),
    "total_amount" to bamValueOrNull(totalAmount),
    "iap_product_id" to bamValueOrNull(iapProductId),
    "app_id" to bamValueOrNull(appId),
    "merchant_id" to bamValueOrNull(merchantId),
    "uuid" to bamValueOrNull(uuid),
  )

  companion object {
    // A null object gives null. Otherwise each key is looked up in fields, where a missing key
    // gives null, and the result is passed to readString.
    fun fromJson(json: BamValue.ObjectValue?): CommonIAPCommonBizParams? = json?.let { value ->
    CommonIAPCommonBizParams(
    cjTradeNo = readString(value.fields["cj_trade_no"]),
    totalAmount = readString(value.fields["total_amount"]),
    iapProductId = readString(value.fields["iap_product_id"]),
    appId = readString(value.fields["app_id"]),
    merchantId = readString(value.fields["merchant_id"]),
    uuid = readString(value.fields["uuid"]),
    ) }
  }
}
