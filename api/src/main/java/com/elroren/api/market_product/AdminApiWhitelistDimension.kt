/*
 * Lists whitelist dimensions by numeric wire code; UID is sent as 1.0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AdminApiWhitelistDimension(override val wireValue: BamValue) : BamWireEnum {
    UID(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): AdminApiWhitelistDimension? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
