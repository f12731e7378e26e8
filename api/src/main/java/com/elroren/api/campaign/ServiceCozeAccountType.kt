/*
 * Maps account types to numeric wire values, with Unknown at 0, and looks up an entry from a
 * received value.
 */
package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ServiceCozeAccountType(override public val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(value = 0.0)),

    Organization(BamValue.NumberValue(value = 1.0)),

    Personal(BamValue.NumberValue(value = 2.0));

    public companion object {
        /**
         * Compares text forms, so a value whose text matches no entry gives null rather than
         * Unknown.
         */
        public fun fromJson(`value`: BamValue?): ServiceCozeAccountType? =
            entries.firstOrNull { getWireText(it.wireValue) == `value`?.let { v -> getWireText(v) } }
    }
}
