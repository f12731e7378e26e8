/*
 * Maps fine-tuning parameter kinds to numeric wire values. fromJson returns the entry whose wire
 * text matches, so 2.0 gives LearningRate and an unmatched value gives null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelFinetuneParamType(override val wireValue: BamValue) : BamWireEnum {
    BatchSize(BamValue.NumberValue(1.0)),
    LearningRate(BamValue.NumberValue(2.0)),
    Epochs(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): ModelFinetuneParamType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
