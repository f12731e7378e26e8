/*
 * Assigns the four module kind constants the wire codes 1 to 4. No constant has code 0, so
 * fromJson, which matches by wire text, returns null for 0 as it does for any other unlisted
 * value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CopilotCommonModuleType(public override val wireValue: BamValue) : BamWireEnum {
    Plugin(BamValue.NumberValue(1.0)),
    Hook(BamValue.NumberValue(2.0)),
    GptEngine(BamValue.NumberValue(3.0)),
    Edu(BamValue.NumberValue(4.0)),
    ;

    public companion object {
        public fun fromJson(`value`: BamValue?): CopilotCommonModuleType? = entries.find { it.wireValue.wireText ==
                value?.wireText }
    }
}
