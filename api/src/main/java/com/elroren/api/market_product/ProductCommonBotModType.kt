/*
 * Maps the bot mod types SingleAgent and MultiAgent to the wire numbers 1.0 and 2.0. fromJson
 * returns the first entry whose wireText equals that of the given value, or null when none does.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProductCommonBotModType(public override val wireValue: BamValue) : BamWireEnum {
    SingleAgent(BamValue.NumberValue(1.0)),
    MultiAgent(BamValue.NumberValue(2.0)) ;

    public companion object {
        public fun fromJson(value: BamValue?): ProductCommonBotModType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
