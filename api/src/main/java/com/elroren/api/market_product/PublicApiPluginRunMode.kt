/*
 * Lists plugin run modes, each tied to a numeric wire value that fromJson maps back to an entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PublicApiPluginRunMode(override val wireValue: BamValue) : BamWireEnum {
    DefaultToSync(BamValue.NumberValue(0.0)),
    Sync(BamValue.NumberValue(1.0)),
    Async(BamValue.NumberValue(2.0)),
    Streaming(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares wire text, so NumberValue(2.0) yields Async, and no match gives null.
         */
        fun fromJson(value: BamValue?): PublicApiPluginRunMode? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
