/*
 * Maps the two format types to wire codes 0 and 1, and fromJson returns null for any other code.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * The format type.
 */
public enum class DocumentFormatType(override val wireValue: BamValue) : BamWireEnum {
    Text(BamValue.NumberValue(0.0)),
    Table(BamValue.NumberValue(1.0));

    public companion object {
        public fun fromJson(`value`: BamValue?): DocumentFormatType? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
