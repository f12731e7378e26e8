/*
 * Maps document statuses to numeric wire codes and, through fromJson, resolves a received code
 * back to a status.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * The status of a document.
 */
public enum class DocumentDocumentStatus(override val wireValue: BamValue) : BamWireEnum {
    Processing(BamValue.NumberValue(0.0)),
    Enable(BamValue.NumberValue(1.0)),
    Disable(BamValue.NumberValue(2.0)),
    Deleted(BamValue.NumberValue(3.0)),
    /**
     * The codes jump from 3 to 9, so a status's wire value cannot be worked out from its position
     * in the enum.
     */
    Failed(BamValue.NumberValue(9.0));

    public companion object {
        public fun fromJson(`value`: BamValue?): DocumentDocumentStatus? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
