/*
 * Lists the tag classes and the numeric value each one carries on the wire, and maps a received
 * value back to its entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelModelTagClass(override val wireValue: BamValue) : BamWireEnum {
    ModelType(BamValue.NumberValue(1.0)),
    ModelUserRight(BamValue.NumberValue(2.0)),
    ModelFeature(BamValue.NumberValue(3.0)),
    ModelFunction(BamValue.NumberValue(4.0)),
    ModelPaid(BamValue.NumberValue(15.0)),
    ModelAbility(BamValue.NumberValue(16.0)),
    ModelStatus(BamValue.NumberValue(17.0)),
    Custom(BamValue.NumberValue(20.0)),
    Others(BamValue.NumberValue(100.0)),

    ;

    companion object {
        fun fromJson(value: BamValue?): ModelModelTagClass? {
            // Matching compares wire text, so NumberValue(3.0) resolves to ModelFeature, and a
            // value that matches no entry returns null.
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
