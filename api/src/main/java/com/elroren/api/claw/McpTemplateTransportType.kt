/*
 * Maps MCP template transports to the numeric wire values 1 to 3.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class McpTemplateTransportType(
    override val wireValue: BamValue,
) : BamWireEnum {
    StreamableHTTP(BamValue.NumberValue(1.0)),
    SSE(BamValue.NumberValue(2.0)),
    Stdio(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * Picks the first entry whose wire text equals the incoming value's wire text, and returns
         * null when none matches.
         */
        public fun fromJson(value: BamValue?): McpTemplateTransportType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
