/*
 * Lists the MCP connection states, each tied to a numeric wire value from 1.0 to 4.0, and maps an
 * incoming Bam value back to its state.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicApiMCPConnectionStatus(override val wireValue: BamValue) : BamWireEnum {
    Connected(BamValue.NumberValue(1.0)),
    ReconnectRequired(BamValue.NumberValue(2.0)),
    Unknown(BamValue.NumberValue(3.0)),
    NotConnected(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches entries by wire text, so any value whose text equals no entry's gives null.
         */
        fun fromJson(value: BamValue?): PublicApiMCPConnectionStatus? = PublicApiMCPConnectionStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
