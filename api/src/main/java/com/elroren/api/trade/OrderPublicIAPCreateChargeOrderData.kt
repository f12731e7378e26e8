/*
 * Wraps an optional OrderIAPCommonData under the key "common_data" and converts it to and from a
 * BamValue object, using the same key in both directions so toJson output maps back onto
 * commonData.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OrderPublicIAPCreateChargeOrderData(
  val commonData: OrderIAPCommonData? = null
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "common_data" to bamValueOrNull(commonData)
  )


  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPCreateChargeOrderData? {
      if (json == null) return null
      // readObject hands the nested object to OrderIAPCommonData.fromJson to build commonData.
      return OrderPublicIAPCreateChargeOrderData(commonData = readObject(json.fields["common_data"]) { OrderIAPCommonData.fromJson(it) })
    }
  }
}
