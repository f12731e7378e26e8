/*
 * Encodes the auto-renew switch of a subscription as wire codes 0 to 2.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSubscriptionAutoRenewStatus(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Default (code 0) is a separate state from Disabled (code 2); fromJson keeps them apart and
     * returns null for unmatched codes.
     */
    Default(BamValue.NumberValue(0.0)),
    Enabled(BamValue.NumberValue(1.0)),
    Disabled(BamValue.NumberValue(2.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): CommonSubscriptionAutoRenewStatus? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
