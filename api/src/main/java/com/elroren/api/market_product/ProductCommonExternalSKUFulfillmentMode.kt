/*
 * Lists how an external SKU is fulfilled, with wire values 1 and 2;
 * ProductCommonDoudianSKUExternalExtra decodes its fulfillment_mode field through this fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonExternalSKUFulfillmentMode(override val wireValue: BamValue) : BamWireEnum {
    DirectTopUp(BamValue.NumberValue(1.0)),
    ManualRedeem(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): ProductCommonExternalSKUFulfillmentMode? {
            val wireText = value?.wireText
            // Only a value whose wireText equals an entry's yields that entry; anything else gives
            // null.
            return entries.firstOrNull { it.wireValue.wireText == wireText }
        }
    }
}
