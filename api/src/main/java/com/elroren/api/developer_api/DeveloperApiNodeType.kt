/*
 * Lists the node types, each bound to the numeric value sent on the wire.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiNodeType(override val wireValue: BamValue) : BamWireEnum {
    Start(BamValue.NumberValue(1.0)),
    End(BamValue.NumberValue(2.0)),
    LLM(BamValue.NumberValue(3.0)),
    Api(BamValue.NumberValue(4.0)),
    Code(BamValue.NumberValue(5.0)),
    Dataset(BamValue.NumberValue(6.0)),
    If(BamValue.NumberValue(8.0)),
    SubWorkflow(BamValue.NumberValue(9.0)),
    Variable(BamValue.NumberValue(11.0)),
    Database(BamValue.NumberValue(12.0)),
    Message(BamValue.NumberValue(13.0)),
    Question(BamValue.NumberValue(18.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiNodeType? {
            // Matching compares wireText rather than the values themselves, and the first entry
            // whose text equals the input's wins; an input matching no entry yields null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
