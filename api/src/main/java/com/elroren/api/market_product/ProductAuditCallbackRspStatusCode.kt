/*
 * Names the callback response status codes 0, 400 and 500 as constants tied to their numeric wire
 * values.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductAuditCallbackRspStatusCode(override val wireValue: BamValue) : BamWireEnum {
    OK(BamValue.NumberValue(0.0)),
    BADREQUEST(BamValue.NumberValue(400.0)),
    INTERNALSERVERERROR(BamValue.NumberValue(500.0)),
    ;

    companion object {
        /**
         * Looks up by wire text; a code not listed here yields null.
         */
        fun fromJson(value: BamValue?): ProductAuditCallbackRspStatusCode? =
            values().firstOrNull { getWireText(it.wireValue) == value?.let { current -> getWireText(current) } }
    }
}
