/*
 * Maps each marketplace audit type to its numeric wire code: 1, 2, 10 and 20, which are not
 * contiguous.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketplaceCommonAuditType(override val wireValue: BamValue) : BamWireEnum {
    ChatQuery(BamValue.NumberValue(1.0)),
    ChatResponse(BamValue.NumberValue(2.0)),
    ProductDraft(BamValue.NumberValue(10.0)),
    Conversation(BamValue.NumberValue(20.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): MarketplaceCommonAuditType? {
            // Compares wire text, so 10 gives ProductDraft, and an unmatched code such as 3 gives
            // null.
            return values().firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
