/*
 * Lists five context content kinds with contiguous wire codes 0.0 to 4.0 and decodes received
 * values back to them.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CopilotCommonContextContentType(public override val wireValue: BamValue) : BamWireEnum {
    USERRES(BamValue.NumberValue(0.0)),
    USERLLMRES(BamValue.NumberValue(1.0)),
    USERLLMTOOLLENRES(BamValue.NumberValue(2.0)),
    USERLLMTOOLRES(BamValue.NumberValue(3.0)),
    USERLLMTOOL(BamValue.NumberValue(4.0));

    public companion object {
        /**
         * Only the wire text of each code is compared, so a value whose text matches none of the
         * five codes returns null.
         */
        public fun fromJson(value: BamValue?): CopilotCommonContextContentType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
