/*
 * Holds order data for an in-app purchase: an order id, an SDK parameter string and a nested
 * CommonIAPCommonBizParams object. toJson and fromJson map these to the keys order_id,
 * iap_sdk_params and iap_common_biz_params.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OrderIAPCommonData(
  public val orderId: String? = null,
  public val iapSdkParams: String? = null,
  public val iapCommonBizParams: CommonIAPCommonBizParams? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "order_id" to bamValueOrNull(orderId),
      "iap_sdk_params" to bamValueOrNull(iapSdkParams),
      "iap_common_biz_params" to bamValueOrNull(iapCommonBizParams)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderIAPCommonData? {
      // Returns null only for a null input object.
      if (json == null) return null
      return OrderIAPCommonData(
          orderId = readString(json.fields["order_id"]),
          iapSdkParams = readString(json.fields["iap_sdk_params"]),
          iapCommonBizParams = readObject(json.fields["iap_common_biz_params"], {
              // The business parameters are parsed as a nested object through
              // CommonIAPCommonBizParams.fromJson, while iapSdkParams is kept as a plain string.
              CommonIAPCommonBizParams.fromJson(it) })
      )
    }
  }
}
