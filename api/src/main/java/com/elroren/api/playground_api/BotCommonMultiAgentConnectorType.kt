/*
 * Maps a multi-agent connector type between its enum entry and its numeric wire value, so Curve
 * travels as 0 and Straight as 1.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonMultiAgentConnectorType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Curve(BamValue.NumberValue(0.0)),
    Straight(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Compares wire text, so a NumberValue of 1.0 resolves to Straight; any unmatched value
         * returns null rather than throwing.
         */
        fun fromJson(value: BamValue?): BotCommonMultiAgentConnectorType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
