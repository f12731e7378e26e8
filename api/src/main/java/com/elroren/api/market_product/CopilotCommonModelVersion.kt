/*
 * Gives the three model version constants the numeric wire codes 0 to 2, with UNK on 0. fromJson
 * returns the constant whose wire text matches the input, and null otherwise.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CopilotCommonModelVersion(public override val wireValue: BamValue) : BamWireEnum {
    UNK(BamValue.NumberValue(0.0)),
    GPT3D5(BamValue.NumberValue(1.0)),
    GPT4(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(`value`: BamValue?): CopilotCommonModelVersion? = entries.find { it.wireValue.wireText ==
                value?.wireText }
    }
}
