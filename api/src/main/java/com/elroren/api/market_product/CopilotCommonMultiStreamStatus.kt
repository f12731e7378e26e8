/*
 * Encodes a multi-stream status as code 0 for unknown, 1 for Start and 2 for End. fromJson scans
 * the three constants for matching wire text and yields null when none matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CopilotCommonMultiStreamStatus(public override val wireValue: BamValue) : BamWireEnum {
    UnknownMultiStreamStatus(BamValue.NumberValue(0.0)),
    Start(BamValue.NumberValue(1.0)),
    End(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(`value`: BamValue?): CopilotCommonMultiStreamStatus? = entries.find { it.wireValue.wireText ==
                value?.wireText }
    }
}
