/*
 * Lists the product detail versions, each tied to the numeric BamValue sent on the wire, and maps
 * an incoming value back to its entry by matching text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SubscriptionSubscriptionProductDetailVersion(
    override val wireValue: BamValue
) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    V1(BamValue.NumberValue(1.0)),
    V2(BamValue.NumberValue(2.0)),
    /**
     * All's wire value is 99, not the next number after V2.
     */
    All(BamValue.NumberValue(99.0));

    companion object {
        // Matches an entry by comparing wire texts; null when nothing matches
        fun fromJson(value: BamValue?): SubscriptionSubscriptionProductDetailVersion? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
