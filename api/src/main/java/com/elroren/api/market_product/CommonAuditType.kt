/*
 * Maps the four audit kinds to numeric wire codes, and fromJson turns a received BamValue back
 * into one of them.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** Audit type */
public enum class CommonAuditType(public override val wireValue: BamValue) : BamWireEnum {
    ChatQuery(BamValue.NumberValue(1.0)),
    ChatResponse(BamValue.NumberValue(2.0)),
    /**
     * Codes jump from 2 to 10 and 20, so ordinal never gives the code: ProductDraft has ordinal 2
     * but code 10.0.
     */
    ProductDraft(BamValue.NumberValue(10.0)),
    Conversation(BamValue.NumberValue(20.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonAuditType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
