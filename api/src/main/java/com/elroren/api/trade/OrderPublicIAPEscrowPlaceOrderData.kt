/*
 * Wraps an optional OrderIAPCommonData under "common_data". It has the same shape and key as
 * OrderPublicIAPCreateChargeOrderData but is a separate type, so the two are not interchangeable.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OrderPublicIAPEscrowPlaceOrderData(
  val commonData: OrderIAPCommonData? = null
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "common_data" to bamValueOrNull(commonData)
  )


  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPEscrowPlaceOrderData? {
      // A null input returns null instead of a wrapper with commonData unset.
      if (json == null) return null
      return OrderPublicIAPEscrowPlaceOrderData(commonData = readObject(json.fields["common_data"]) { OrderIAPCommonData.fromJson(it) })
    }
  }
}
