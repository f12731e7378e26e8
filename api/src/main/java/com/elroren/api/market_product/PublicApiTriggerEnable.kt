/*
 * Maps three trigger states to the numeric wire values 0, 1 and 2, and finds the state that
 * matches an incoming value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class PublicApiTriggerEnable(
    override val wireValue: BamValue
) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Open(BamValue.NumberValue(1.0)),
    Close(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(`value`: BamValue?): PublicApiTriggerEnable? {
            val wireText = if (`value` != null) getWireText(`value`) else null
            // Compares by wire text and returns the first entry whose text equals the input's;
            // with no match it returns null.
            return entries.firstOrNull { getWireText(it.wireValue) == wireText }
        }
    }
}
