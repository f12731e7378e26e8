/*
 * Maps a multi-agent session type to its numeric wire value, so Flow is sent as 1 and Host as 2.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonMultiAgentSessionType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Flow(BamValue.NumberValue(1.0)),
    Host(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Lookup is by wire text, so a NumberValue of 2.0 yields Host; unknown values give null.
         */
        fun fromJson(value: BamValue?): BotCommonMultiAgentSessionType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
