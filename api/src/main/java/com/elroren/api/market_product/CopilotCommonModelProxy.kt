/*
 * Lists four model proxy kinds numbered 1 to 4 and resolves a BamValue to one of them by comparing
 * wire text, yielding null when no entry matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** Model proxy */
enum class CopilotCommonModelProxy(override val wireValue: BamValue) : BamWireEnum {
    FuncBot(BamValue.NumberValue(1.0)),
    Chain(BamValue.NumberValue(2.0)),
    Agent(BamValue.NumberValue(3.0)),
    Executor(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): CopilotCommonModelProxy? {
            return entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
