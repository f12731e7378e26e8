/*
 * Defines the benefit configuration actions as the numeric wire codes 0 and 1, and resolves an
 * incoming BamValue to the matching action or null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Action
 */
enum class CommonBenefitConfAction(override val wireValue: BamValue) : BamWireEnum {
    DEFAULT(BamValue.NumberValue(0.0)),
    NOTIFYONLY(BamValue.NumberValue(1.0));
    companion object {
        fun fromJson(value: BamValue?): CommonBenefitConfAction? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
