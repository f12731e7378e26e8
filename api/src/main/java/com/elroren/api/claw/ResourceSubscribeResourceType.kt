/*
 * Lists resource kinds, with MOBILE on wire value 1.0 and COMPUTER on 2.0.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ResourceSubscribeResourceType(override val wireValue: BamValue) : BamWireEnum {
    MOBILE(BamValue.NumberValue(1.0)),
    COMPUTER(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Returns the first entry whose wire text equals the input's, so NumberValue(1.0) yields
         * MOBILE; unmatched input yields null.
         */
        fun fromJson(value: BamValue?): ResourceSubscribeResourceType? {
            val wireText = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == wireText }
        }
    }
}
