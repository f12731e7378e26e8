/*
 * Maps the three resource kinds to the numeric wire codes 1, 2 and 3.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoCommonRefResourceType(override val wireValue: BamValue) : BamWireEnum {
    Video(BamValue.NumberValue(1.0)),
    Image(BamValue.NumberValue(2.0)),
    Audio(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matching compares the wire text of both sides, and a value that matches no entry returns
         * null instead of throwing.
         */
        fun fromJson(value: BamValue?): VideoCommonRefResourceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
