/*
 * Maps the numeric wire codes 1 to 11 for kinds of resource onto enum entries, each entry holding
 * its code as its wireValue.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ResourceCommonResType(public override val wireValue: BamValue) : BamWireEnum {
    Plugin(BamValue.NumberValue(1.0)),
    Workflow(BamValue.NumberValue(2.0)),
    Imageflow(BamValue.NumberValue(3.0)),
    Knowledge(BamValue.NumberValue(4.0)),
    UI(BamValue.NumberValue(5.0)),
    Prompt(BamValue.NumberValue(6.0)),
    Database(BamValue.NumberValue(7.0)),
    Variable(BamValue.NumberValue(8.0)),
    Voice(BamValue.NumberValue(9.0)),
    Memorybase(BamValue.NumberValue(10.0)),
    MCP(BamValue.NumberValue(11.0));

    public companion object {
        /**
         * Scans entries in declaration order and compares each code's wireText with the incoming
         * value's. A value whose wireText equals that of NumberValue(5.0) yields UI, and a code
         * outside 1 to 11 yields null.
         */
        public fun fromJson(value: BamValue?): ResourceCommonResType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
