/*
 * Maps the recognition model type to its numeric wire value, 0 for SLM and 1 for LLM, and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiIndependentRecognitionModelType(override val wireValue: BamValue) : BamWireEnum {
    SLM(BamValue.NumberValue(0.0)),
    LLM(BamValue.NumberValue(1.0));
    companion object {
        /**
         * Compares the getWireText of both values and takes the first constant that matches; an
         * input matching neither constant gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiIndependentRecognitionModelType? = values().firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
