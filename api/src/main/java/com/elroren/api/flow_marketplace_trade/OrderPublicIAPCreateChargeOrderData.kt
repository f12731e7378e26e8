/*
 * Wraps a single OrderIAPCommonData under the key common_data;
 * OrderPublicIAPCreateChargeOrderResponse holds this object in its data field. toJson and fromJson
 * translate between the camel-case property and that snake-case key, and fromJson returns null for
 * a null object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class OrderPublicIAPCreateChargeOrderData( public val commonData: OrderIAPCommonData? = null, ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "common_data" to bamValueOrNull(commonData),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPCreateChargeOrderData? {
      if (json == null) {
        return null
      }
      return OrderPublicIAPCreateChargeOrderData(
        readObject(json.fields["common_data"]) { OrderIAPCommonData.fromJson(it) },
      )
    }
  }
}
