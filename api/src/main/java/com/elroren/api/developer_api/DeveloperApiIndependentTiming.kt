/*
 * Maps the independent judge timing to wire numbers 1, 2 and 3, and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiIndependentTiming(override val wireValue: BamValue) : BamWireEnum {
    Pre(BamValue.NumberValue(1.0)),
    Post(BamValue.NumberValue(2.0)),
    PreAndPost(BamValue.NumberValue(3.0));
    companion object {
        /**
         * Matches on the getWireText of both sides and takes the first equal constant; any other
         * input gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiIndependentTiming? = values().firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
