/*
 * Lists the tag classes a model tag can carry, each bound to a numeric wire value exposed through
 * the shared BamWireEnum contract.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelModelTagClass(override val wireValue: BamValue) : BamWireEnum {
    ModelType(BamValue.NumberValue(1.0)),
    ModelUserRight(BamValue.NumberValue(2.0)),
    ModelFeature(BamValue.NumberValue(3.0)),
    ModelFunction(BamValue.NumberValue(4.0)),
    ModelScenario(BamValue.NumberValue(5.0)),
    ModelPayment(BamValue.NumberValue(15.0)),
    ModelAbility(BamValue.NumberValue(16.0)),
    ModelStatus(BamValue.NumberValue(17.0)),
    Custom(BamValue.NumberValue(20.0)),
    Others(BamValue.NumberValue(100.0));

    companion object {
        /**
         * Compares wire text, not BamValue objects, and returns the first entry whose text
         * matches. Input that matches no entry gives null instead of an error.
         */
        fun fromJson(value: BamValue?): ModelModelTagClass? {
            val wire = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
