/*
 * Maps Volc asset states to numeric wire values 1.0 to 4.0 and back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoSchemaVolcAssetStatus(override val wireValue: BamValue) : BamWireEnum {
    NotUploaded(BamValue.NumberValue(1.0)),
    Active(BamValue.NumberValue(2.0)),
    Processing(BamValue.NumberValue(3.0)),
    Failed(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches by comparing wire text, so NumberValue(3.0) gives Processing, and a value that
         * matches no entry gives null.
         */
        fun fromJson(value: BamValue?): VideoSchemaVolcAssetStatus? {
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
        }
    }
}
