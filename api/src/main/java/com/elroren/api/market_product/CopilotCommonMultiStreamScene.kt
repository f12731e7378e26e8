/*
 * Encodes the multi-stream scene as a numeric wire code, with 0 for UnknownMultiStreamScene and 1
 * for CrowdTesting. fromJson maps a value back by wire text, or returns null when neither code
 * matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CopilotCommonMultiStreamScene(public override val wireValue: BamValue) : BamWireEnum {
    UnknownMultiStreamScene(BamValue.NumberValue(0.0)),
    CrowdTesting(BamValue.NumberValue(1.0)),
    ;

    public companion object {
        public fun fromJson(`value`: BamValue?): CopilotCommonMultiStreamScene? = entries.find { it.wireValue.wireText ==
                value?.wireText }
    }
}
